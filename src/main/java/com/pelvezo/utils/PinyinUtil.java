/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvezo.utils;

public class PinyinUtil {
}
