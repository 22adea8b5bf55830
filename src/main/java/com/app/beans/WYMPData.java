/*
 * Media entry with several link fields and a cover; it reports kz_url as its KZ link and shows its
 * name as text.
 */
package com.app.beans;

public class WYMPData extends Mp3Bean {

	public String type_id;
	public String type_name;
	public String kz_url;
	public String ld_url;
	public String ld_mp3_url;
	public String xyzy_url;
	public String bs_url;
	public String rwgx_url;
	public String cover_url;


	@Override
	public String getKZUrl() {
		return this.kz_url;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
