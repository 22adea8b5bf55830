/*
 * Reads and writes the logged-in user's credentials and key-value settings by delegating to the
 * LoginUser and AppConfig singletons. saveLogin stores the login and then navigates home, and
 * logout clears it and navigates to the login screen, so both must be called from a live activity.
 * Every getter reads the shared singletons, so values written anywhere are seen by all callers at
 * once.
 */
package com.app.common;

import android.app.Activity;
import android.content.Context;

import com.app.AppConfig;
import com.app.beans.LoginUser;
import com.app.common.model.UserInfo;
import com.app.guoxue.main.HomeActivity;
import com.common.util.ActivityNavigator;

/**
 * The stored login and settings of version B, kept where version A keeps them: user and key in
 * LoginUser, everything else in AppConfig. The file name callers pass ("APP_AIR_LOCAL_JW") is not
 * needed, AppConfig has one store.
 */
public class UserSession {
    /** Base address of pages, pictures and media (system GetBaseUrl); the same key as AppConfig.getBaseURL. */
    public static final String KEY_BASE_URL = AppConfig.key_baseurl;
    /** Contact phone of the system info. */
    public static final String KEY_PHONE = "contact_phone";
    /** True until the guide has been shown once. */
    public static final String KEY_FIRST_IN = "first_in";
    /** The password the login form fills in. */
    public static final String KEY_PASSWORD = "password";

    public static String getUser(Context context) {
        return LoginUser.get().user;
    }

    public static String getKey(Context context) {
        return LoginUser.get().key;
    }

    public static String getPassword(Context context) {
        return AppConfig.get().getString(KEY_PASSWORD);
    }

    /**
     * def is returned only when AppConfig yields null for key; any stored value wins.
     */
    public static String getString(Context context, String file, String key, String def) {
        String value = AppConfig.get().getString(key);
        return value == null ? def : value;
    }

    public static void putString(Context context, String file, String key, String value) {
        AppConfig.get().setString(key, value);
    }

    /**
     * The default is handed to AppConfig itself, unlike getString, which substitutes it here after
     * the lookup.
     */
    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return AppConfig.get().getBool(key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        AppConfig.get().setBool(key, value);
    }

    /**
     * Keeps the login of UserLoad (user, key) and the password for the login form, then opens the
     * home screen.
     */
    public static void saveLogin(Activity activity, UserInfo info, String password) {
        // The fields are set on the shared LoginUser before save, so getUser and getKey return the
        // new login from this point on, even before the screen changes.
        LoginUser user = LoginUser.get();
        user.user = info.user;
        user.key = info.key;
        user.save(false);
        // The password goes to AppConfig, not LoginUser, which is why getPassword reads it from
        // there.
        AppConfig.get().setString(KEY_PASSWORD, password);
        ActivityNavigator.startActivity(activity, HomeActivity.class, true);
    }

    public static void logout(Activity activity) {
        LoginUser.get().logout();
        ActivityNavigator.startActivity(activity, LoginActivity.class, true);
    }
}
