/*
 * Serializable so a text can travel between screens in an Intent; besides id and name, each field
 * is a relative page or audio address.
 */
package com.app.guoxue.study.wymp.model;

import java.io.Serializable;

/**
 * A classical text; the urls are relative to the base address.
 */
public class WyMpItem implements Serializable {
    public String id;
    public String name;
    public String file_url;
    public String yw_url;
    public String zs_url;
    public String mp3_url;
    public String kz_url;
    public String ld_mp3_index_url;
    public String xyzy_url;
    public String rwgx_url;
}
