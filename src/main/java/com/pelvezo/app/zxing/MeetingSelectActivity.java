/*
 * Empty class with no members or behavior.
 */
package com.pelvezo.app.zxing;

public class MeetingSelectActivity {
}
