/*
 * Entry whose URL is the value of its upper-case URL field, returned as is.
 */
package com.app.beans;

public class XueAnBean implements IURLBean {

    public String id;
    public String type;
    public String name;
    public String URL;
    public String file_url;
    public String cover_url;

    @Override
    public String getURL() {
        return this.URL;
    }
}
