/*
 * Base for media entries; subclasses supply getKZUrl, and getMp3 expands mp3_url.
 */
package com.app.beans;

import android.text.TextUtils;

public abstract class Mp3Bean extends IDNameTypeBean {

	public String zs_url;
	public String yw_url;
	public String file_url;
	public String mp3_url;

	public abstract String getKZUrl();

	public String getMp3() {
		if (!hasMp3()) {
			return "";
		}
		// A relative path gets the gxjy.server base plus /upload/, so song.mp3 becomes
		// base/upload/song.mp3.
		return this.mp3_url.startsWith("http") ? this.mp3_url : System.getProperty("gxjy.server", "https://app.example") + "/upload/" + this.mp3_url;
	}

	public boolean hasMp3() {
		return !TextUtils.isEmpty(this.mp3_url);
	}
}
