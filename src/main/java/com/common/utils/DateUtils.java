/*
 * Formats a date as yyyy-MM-dd text, using a new formatter on each call.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
