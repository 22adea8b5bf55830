/*
 * Carries one entry whose URL opens a fixed HTML page on the server, queried with the current
 * login and this entry's id.
 */
package com.app.beans;

public class BpHzBean implements IPicTitleBean, IURLBean{
    public String burenshi;
    public String char_ben;
    public String char_end;
    public String createDate;
    public String id;
    public String renshi;
    public String updateDate;

    @Override
    public String getURL() {
        // The server base comes from the gxjy.server system property or a built-in default, user
        // and key come from LoginUser.get(), and no value is URL-encoded.
        return new StringBuffer().append(System.getProperty("gxjy.server", "https://app.example")).append("/upload/resource/hzzy/baopo/baopo.html").append("?Act=")
                .append("GetStudyInfoBPHZLB1").append("&user=").append(LoginUser.get().user).append("&key=").append(LoginUser.get().key)
                .append("&jie=").append(this.id).toString();
    }

    @Override
    public String getPicURL() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
