/*
 * Media entry adding ld links and a cover; getKZUrl returns its kz_url.
 */
package com.app.beans;

public class TSSCBean extends Mp3Bean {
	public String kz_url;
	public String ld_url;
	public String ld_mp3_url;
    public String ld_mp3_index_url;
    public String cover_url;


    @Override
	public String getKZUrl() {
		return this.kz_url;
	}
}
