/*
 * Keeps one lazily created instance of the AbsSPUtils settings store and exposes the server base
 * URL, which is stored under the name "base_url".
 */
package com.app;

import android.content.Context;
import android.text.TextUtils;

import com.zenlenix.AbsSPUtils;

public class AppConfig extends AbsSPUtils {
    private static AppConfig sInst;

    private AppConfig() {}

    public static AppConfig get() {
        if (sInst == null) {
            sInst = new AppConfig();
        }

        return sInst;
    }

    /** Opens the settings store; it lives on the Application (AbsBaseApp.sInst), not on ctx. */
    public static void init(Context ctx) {
        get();
    }

    public static final String key_do_welcome = "key_do_welcome";

    public static final String key_show_privacy = "key_show_privacy";

    public static final String key_playmode = "key_playmode";
    public static final String key_baseurl = "base_url";

    public String getBaseURL() {
        return getString(key_baseurl);
    }

    public void setBaseURL(String url) {
        // A null or empty url removes the key instead of storing an empty value, so a reset clears
        // the setting.
        if (TextUtils.isEmpty(url)) {
            remove(key_baseurl);
        } else {
            setString(key_baseurl, url);
        }
    }
}
