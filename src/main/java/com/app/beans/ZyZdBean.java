/*
 * Entry whose URL is its raw file_url, with no server prefix added.
 */
package com.app.beans;

public class ZyZdBean implements IURLBean{

    public String name;
    public String file_url;
    public String id;
    public String ch_char;
    public String type;
    public String cover_url;
    public String py_info;

    @Override
    public String getURL() {
        return this.file_url;
    }
}
