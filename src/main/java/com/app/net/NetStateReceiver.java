/*
 * Keeps at most one registered instance in a static field: register creates and registers it only
 * when none exists, and unregister removes it and clears the field so a later register works
 * again.
 */
package com.app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlenix.MyLog;

/**
 * Listens for connectivity changes while registered and logs whether the device is online.
 */
public class NetStateReceiver extends BroadcastReceiver
{
    private static NetStateReceiver receiver;

    public static void register(Context ctx)
    {
        if (receiver == null) {
            receiver = new NetStateReceiver();
            ctx.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Should get the context used in register; Android throws if the receiver is not registered
     * with that context.
     */
    public static void unregister(Context ctx)
    {
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        MyLog.LOGD("network " + (info != null && info.isConnected() ? "connected: " + info.getTypeName() : "disconnected"));
    }
}
