/*
 * Serializable for passing in an Intent; the years are strings and must be parsed before any
 * comparison.
 */
package com.app.guoxue.study.zhwh.model;

import java.io.Serializable;

/**
 * A period of Chinese history: name, start and end year, picture and page (both relative to the
 * base address).
 */
public class ZhWhDetailItem implements Serializable {
    public String name;
    public String year1;
    public String year2;
    public String pic_url;
    public String file_url;
}
