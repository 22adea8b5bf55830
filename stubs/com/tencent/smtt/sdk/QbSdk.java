// Stand-in for Tencent X5 (TBS) QbSdk: there is no X5 core here, so pages use the system WebView
// (see com.tencent.smtt.sdk.WebView) and initX5Environment reports just that.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core false: the system WebView is in use. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Both callbacks run at once on the calling thread; X5 reports them after loading its
            // core in the background.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
