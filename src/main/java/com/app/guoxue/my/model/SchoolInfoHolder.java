/*
 * Reply shape wrapping a user profile under data.
 */
package com.app.guoxue.my.model;

import com.app.common.model.UserInfo;

/**
 * Reply of GetUserInfo.
 */
public class SchoolInfoHolder {
    public UserInfo data;
}
