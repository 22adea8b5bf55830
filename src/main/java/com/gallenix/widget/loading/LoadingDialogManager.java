/*
 * Keeps at most one loading dialog app-wide in a static field. Showing a new dialog dismisses the
 * previous one, and hiding works only for the activity that owns the current dialog.
 */
package com.gallenix.widget.loading;

import android.app.Activity;

/**
 * The one loading dialog of a screen; hiding it again, or for another screen, does nothing.
 */
public class LoadingDialogManager {
    private static ShapeLoadingDialog dialog;

    public static void showLoadingDialog(Activity activity) {
        showLoadingDialog(activity, "加载中...");
    }

    public static void showLoadingDialog(Activity activity, String text) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ShapeLoadingDialog(activity);
        // The owner recorded here is what hideLoadingDialog compares against.
        dialog.setOwnerActivity(activity);
        dialog.setLoadingText(text);
        dialog.show();
    }

    public static void hideLoadingDialog(Activity activity) {
        if (dialog != null && dialog.getOwnerActivity() == activity) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
