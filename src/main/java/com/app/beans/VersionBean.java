/*
 * Describes a server-reported app version and decides whether it is newer than the built-in one.
 */
package com.app.beans;

import android.text.TextUtils;

import com.zenlenix.MyLog;

public class VersionBean implements IAppBean {

    public int version;
    public String ver;
    public String note_info;
    public String url;

    public boolean isHigerVersion() {
        try {
            // A numeric version above 140 counts as newer at once, without looking at ver.
            if (this.version > 140) {
                return true;
            }
            if (TextUtils.isEmpty(this.ver)) {
                return false;
            }
            final String cver = "4.1.0";
            // For "V4.2.0" this gives "4 2 0", then the parts 4, 2 and 0; any part that is not an
            // integer throws, and the catch returns false.
            final String verb = this.ver.toLowerCase().replace("v", "").replace(".", " ");
            final String[] verbs = verb.split(" ");

            final int[] vi = new int[verbs.length];
            for (int i = 0; i < verbs.length; i++) {
                vi[i] = Integer.valueOf(verbs[i]);
            }

            final String vercb = cver.replace(".", " ");
            final String[] verc = vercb.split(" ");
            final int[] vci = new int[verc.length];
            for (int i = 0; i < verc.length; i++) {
                vci[i] = Integer.valueOf(verc[i]);
            }

            if (vercb.equals(verb)) {
                return false;
            }

            // Parts are compared left to right against 4.1.0; 4.2.0 wins at the second part, while
            // 4.0.9 loses there.
            for (int i = 0; i < verc.length; i++) {
                if (vi[i] > vci[i]) {
                    return true;
                }
                if (vi[i] < vci[i]) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            MyLog.LOGE(t);
        }
        return false;
    }
}
