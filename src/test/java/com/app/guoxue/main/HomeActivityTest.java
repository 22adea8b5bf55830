/*
 * Compares the home screen's study counters with the figures GetStudyInfoJD1 returns for the
 * logged-in key. It also checks the base URL saved in the session and that no update dialog is
 * showing. Finally it confirms that each button of the bottom bar opens its screen and btn_first
 * returns home.
 */
package com.app.guoxue.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;
import com.app.common.LoginActivityTest;
import com.app.common.UserSession;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.xuean.XueAnMainActivity;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's study counters, the stored base URL, the silent update check and the four-button bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerBase {
    /**
     * Reads the text of the TextView whose id name is given.
     */
    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void countersBaseUrlAndTheFourButtons() throws Exception {
        Host host = LoginActivityTest.login("test", "123456");
        JSONObject jd;
        // Fetches the figures straight from the server with the key login stored, so the expected
        // values follow the server's data rather than fixed numbers.
        try (InputStream in = new URL(Host.server().base() + "/ajax/pub/study/info/ajax.php?Act=GetStudyInfoJD1&user=test&key="
                + LoginUser.get().key).openStream()) {
            jd = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
        assertEquals(jd.getString("char_study"), text(host, "tv_hz"));
        assertEquals(jd.getString("char_total"), text(host, "tv_hz_sum"));
        assertEquals(jd.getString("wyw_study"), text(host, "tv_wyw"));
        assertEquals(jd.getString("wyw_total"), text(host, "tv_wyw_sum"));
        // The 诗词 counters add two server fields each: sc_study 3 and ts_study 2 must show as 5,
        // and the totals are added the same way.
        assertEquals(String.valueOf(jd.getInt("sc_study") + jd.getInt("ts_study")), text(host, "tv_sc"));
        assertEquals(String.valueOf(jd.getInt("sc_total") + jd.getInt("ts_total")), text(host, "tv_sc_sum"));
        // The base URL must be stored in the APP_AIR_LOCAL_JW preferences as the server base plus
        // /upload/. The empty default makes a missing value fail.
        assertEquals(Host.server().base() + "/upload/", UserSession.getString(host.top(), "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, ""));
        // Passes when no dialog was ever created or the newest one is not showing.
        assertTrue("the installed version is the latest: no update dialog", ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing());

        assertTrue(host.click("btn_two").top() instanceof StudyMainActivity);
        // btn_first goes home before each jump, so every bar button is pressed from the home
        // screen.
        assertTrue(host.click("btn_first").click("btn_three").top() instanceof XueAnMainActivity);
        assertTrue(host.click("btn_first").click("btn_four").top() instanceof MyMainActivity);
        assertTrue(host.click("btn_first").top() instanceof HomeActivity);
    }
}
