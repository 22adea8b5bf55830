/*
 * Static wrappers that pass debug and error messages on to MyLog's LOGD and LOGE.
 */
package com.common.util;

import com.zenlenix.MyLog;

/**
 * Debug log of version B; callers log only while enabled.
 */
public class Logger {
    public static boolean enabled = true;

    public static void log(String msg) {
        MyLog.LOGD(msg);
    }

    public static void error(String msg) {
        MyLog.LOGE(msg);
    }
}
