/*
 * Returns only the display width in pixels, read from the activity's display metrics.
 */
package com.common.utils;

import android.app.Activity;

public class ScreenUtils {
    /** The screen width in pixels. */
    public static int getScreenSize(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
