// Stand-in for xUtils3's org.xutils.x entry point (Ext init, http(), view()).
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManagerImpl;
import org.xutils.view.ViewInjectorImpl;

public final class x {
    private x() {}

    public static HttpManagerImpl http() {
        return HttpManagerImpl.INSTANCE;
    }

    public static ViewInjectorImpl view() {
        return ViewInjectorImpl.INSTANCE;
    }

    /** Nothing to set up here: requests and injection need no application or debug switch. */
    public static class Ext {
        public static void init(Application app) { }

        public static void setDebug(boolean debug) { }
    }
}
