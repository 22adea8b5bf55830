/*
 * Built with only a name; file_url stays null until filled from a reply.
 */
package com.app.guoxue.study.hzzy.bean;

/**
 * A 汉字常识 subtopic; the server adds the page of its content.
 */
public class HzCsItem {
    public String name;
    public String file_url;

    public HzCsItem(String name) {
        this.name = name;
    }
}
