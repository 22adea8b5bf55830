// Stand-in for the Mob SDK entry point (com.mob.MobSDK); the SMS service itself is cn.smssdk.SMSSDK.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Records the user's answer to the privacy policy and reports it as submitted. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }
}
