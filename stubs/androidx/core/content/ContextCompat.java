// Stand-in for androidx.core's ContextCompat (the members called).
package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ContextCompat {
    public static final int RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED;

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /**
     * Flags pass straight through, without ContextCompat's check that exactly one export flag is
     * set.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }
}
