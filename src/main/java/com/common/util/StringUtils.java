/*
 * Null-tolerant string helpers built on TextUtils, plus a digit-pattern check for phone numbers.
 */
package com.common.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String s) {
        // matches tests the whole string, so "12345678901" passes while 10 or 12 digits, or
        // surrounding spaces, fail.
        return s != null && s.matches("1\\d{10}");
    }
}
