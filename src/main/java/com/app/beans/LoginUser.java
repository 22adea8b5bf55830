/*
 * Keeps the logged-in user as one shared instance, loaded lazily from Utils storage under TAG and
 * written back by save. Saving can announce the change through a local broadcast whose action is
 * TAG, and logout clears the credentials and then saves with that broadcast.
 */
package com.app.beans;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.TheApp;
import com.zenlenix.Utils;

public class LoginUser implements IAppBean {

    public static final String TAG = "app_login_user";
    private static LoginUser sInst;
    public String user;
    public String key;
    public String u_code;
    public long u_id;

    public double money;
    public String name;
    public String head_pic;

    public String city_name;
    public long city_id;
    public String email;
    public String pro_name;
    public long county_id;

    public long school_id;
    public String brith;
    public String phone;
    public long pro_id;
    public String school_name;
    public String addr;

    public String class_name;
    public String county_name;
    public String limit_name;
    public String limit;
    public String time;
    public long class_id;
    public boolean login_by_phone = false;

    public static LoginUser get() {
        // The first call reads the stored object; if none is found a blank user is created, and
        // later calls reuse sInst.
        if (sInst == null && (sInst = (LoginUser) Utils.getObject(TAG, LoginUser.class)) == null) {
            sInst = new LoginUser();
        }
        return sInst;
    }

    public void save(boolean sendBC) {
        Utils.saveObject(TAG, this);
        if (sendBC) {
            LocalBroadcastManager.getInstance(TheApp.sInst).sendBroadcast(new Intent(LoginUser.TAG));
        }
        // Saving a different instance makes it the one that get() returns from then on.
        if (sInst != this) {
            sInst = this;
        }
    }

    public void logout() {
        this.user = null;
        this.key = null;
        save(true);
    }

    public boolean valid(){
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(key);
    }
}
