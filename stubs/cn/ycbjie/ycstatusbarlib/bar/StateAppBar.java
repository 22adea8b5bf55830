// Stand-in for YCStatusBar's StateAppBar: sets the status bar colour of an Activity.
package cn.ycbjie.ycstatusbarlib.bar;

import android.app.Activity;
import android.view.WindowManager;

public final class StateAppBar {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);
    }
}
