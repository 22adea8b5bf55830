/*
 * Media entry tied to a school; it returns kz_url as its KZ link.
 */
package com.app.beans;

import android.text.TextUtils;

public class XueXiaoBean extends Mp3Bean{

    public String school_id;
    public String school_name;
    public String kz_url;
    public String ld_url;
    public String ld_mp3_url;
    public String ld_mp3_index_url;
    public String cover_url;

    @Override
    public String getKZUrl() {
        return this.kz_url;
    }

    @Override
    public String toString() {
        // Falls back to school_name when name is null or empty.
        return TextUtils.isEmpty(name) ? school_name : name;
    }
}
