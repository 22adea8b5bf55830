/*
 * Starts another activity of the app from a given activity, optionally passing extras and
 * optionally finishing the caller.
 */
package com.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen of version B; finish closes the calling one.
 */
public class ActivityNavigator {
    public static void startActivity(Activity activity, Class<?> cls, boolean finish) {
        startActivity(activity, cls, null, finish);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras, boolean finish) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        // Finishing after the start takes the caller off the back stack, so Back from the new
        // screen does not return to it.
        if (finish) {
            activity.finish();
        }
    }
}
