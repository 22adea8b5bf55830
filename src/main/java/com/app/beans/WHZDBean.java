/*
 * Data entry whose URL is built from file_url by AppNetUtils.makeURL.
 */
package com.app.beans;

import com.app.AppNetUtils;

public class WHZDBean implements IURLBean{

    public String name;
    public String file_url;
    public String id;
    public String pic_url;
    public String pic2_url;
    public String year1;
    public String year2;

    @Override
    public String getURL() {
        return AppNetUtils.makeURL(this.file_url);
    }
}
