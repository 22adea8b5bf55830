/*
 * Serializable so an entry can travel between screens in an Intent; all fields are raw strings
 * from the reply.
 */
package com.app.guoxue.study.xuexiao.model;

import java.io.Serializable;

/**
 * A school, or one of its study entries (which also names its school); urls are relative to the
 * base address.
 */
public class XueXiaoItem implements Serializable {
    public String school_id;
    public String school_name;
    public String name;
    public String file_url;
    public String yw_url;
    public String zs_url;
    public String mp3_url;
    public String kz_url;
}
