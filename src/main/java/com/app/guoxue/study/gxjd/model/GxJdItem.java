/*
 * Serializable so a chosen article can be passed between screens in an Intent; all fields are
 * strings as the reply sends them.
 */
package com.app.guoxue.study.gxjd.model;

import java.io.Serializable;

/**
 * An article of a classic (src is its book) and the pages and audio of its tabs.
 */
public class GxJdItem implements Serializable {
    public String src;
    public String name;
    public String type_id;
    public String type_name;
    public String file_url;
    public String yw_url;
    public String zs_url;
    public String mp3_url;
    public String zpsx_url;
    public String zzjj_url;
}
