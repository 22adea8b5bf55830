/*
 * Reply shape of UserLoad, whose data holds the user and key.
 */
package com.app.common.model;

public class UserLoadResult {
    public UserInfo data;
}
