/*
 * Plain data entry whose URL, picture and title come straight from its own url, pic and name
 * fields, with no server prefix added.
 */
package com.app.beans;

public class HZZYBean implements IURLBean, IPicTitleBean {

	public String id;
	public String type_id;
	public String type_name;
	public String name;
	public String lz_url;
	public String zy_url;
	public String pic;
    public String url;
    public String titlePic;

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getURL() {
        return this.url;
    }

    @Override
    public String getPicURL() {
        return this.pic;
    }

    @Override
    public String getTitle() {
        return this.name;
    }
}
