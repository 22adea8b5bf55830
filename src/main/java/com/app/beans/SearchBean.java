/*
 * Search result whose KZ link is its own kz_url field.
 */
package com.app.beans;

public class SearchBean extends Mp3Bean {

    public String kz_url;

    @Override
    public String getKZUrl() {
        return this.kz_url;
    }
}
