/*
 * Serializable so a poem can be passed between screens in an Intent; every field is a raw string.
 */
package com.app.guoxue.study.tssc.model;

import java.io.Serializable;

/**
 * A poem; type is its kind as text (唐诗, 宋词, 其他), the urls are relative to the base address.
 */
public class TsScItem implements Serializable {
    public String name;
    public String type;
    public String file_url;
    public String yw_url;
    public String zs_url;
    public String mp3_url;
    public String kz_url;
}
