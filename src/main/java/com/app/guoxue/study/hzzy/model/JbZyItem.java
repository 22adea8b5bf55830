/*
 * Serializable so a character can be passed between screens in an Intent.
 */
package com.app.guoxue.study.hzzy.model;

import java.io.Serializable;

/**
 * A 基本字源 character: its grid picture, its 字源 and 隶字 images.
 */
public class JbZyItem implements Serializable {
    public String pic;
    public String zy_url;
    public String lz_url;
}
