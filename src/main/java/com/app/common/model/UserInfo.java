/*
 * Serializable so a user can be passed in an Intent or Bundle; every field, ids and numbers
 * included, is a String, so limit and money must be parsed before any arithmetic.
 */
package com.app.common.model;

import java.io.Serializable;

/**
 * A user as the server sends it: the login (UserLoad: user, key) and the profile (GetUserInfo).
 */
public class UserInfo implements Serializable {
    public String user;
    public String key;
    public String name;
    public String head_pic;
    public String brith;
    public String phone;
    public String email;
    public String addr;
    public String pro_id;
    public String pro_name;
    public String city_id;
    public String city_name;
    public String county_id;
    public String county_name;
    public String school_id;
    public String school_name;
    public String class_id;
    public String class_name;
    public String limit;
    public String money;
}
