// Stand-in for the Mob SDK entry point (com.mob.MobSDK); the SMS service itself is cn.smssdk.SMSSDK.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx) {
    }

    /** Reports the user's answer to the privacy policy as submitted. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        // Completes at once without any network call; Mob sends the answer to its servers first.
        if (callback != null) callback.onComplete(null);
    }
}
