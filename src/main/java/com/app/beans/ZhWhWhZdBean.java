/*
 * Media entry shown by its picture and name1; its URL comes from the inherited file_url through
 * AppNetUtils.makeURL, and getKZUrl yields null.
 */
package com.app.beans;

import com.app.AppNetUtils;

public class ZhWhWhZdBean extends Mp3Bean implements IPicTitleBean, IURLBean {

    public String type_name;
    public String pic_url;
    public String name1;
    public String type_id;

    @Override
    public String getKZUrl() {
        return null;
    }

    @Override
    public String getPicURL() {
        return this.pic_url;
    }

    @Override
    public String getTitle() {
        return this.name1;
    }

    @Override
    public String toString() {
        return this.name1;
    }

    @Override
    public String getURL() {
        return AppNetUtils.makeURL(this.file_url);
    }
}
