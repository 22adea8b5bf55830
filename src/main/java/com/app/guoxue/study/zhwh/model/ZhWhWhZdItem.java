/*
 * Same two-field shape as the other entry types in this package.
 */
package com.app.guoxue.study.zhwh.model;

/**
 * An entry: its title and its page, relative to the base address.
 */
public class ZhWhWhZdItem {
    public String name1;
    public String file_url;
}
