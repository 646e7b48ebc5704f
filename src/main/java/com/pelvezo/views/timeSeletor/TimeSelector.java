/*
 * Declares an empty public class that holds no state or behaviour.
 */
package com.pelvezo.views.timeSeletor;

public class TimeSelector {
}
