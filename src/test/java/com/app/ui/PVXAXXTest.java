/*
 * Opens 学案信息 from the home page's btn_right3 and fetches the same list straight from the server
 * with AppNetUtils.doGet. Each URL the WebView shows is compared with makeURL of the matching
 * entry while stepping with btn_right1 and btn_right2.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.app.AppNetUtils;
import com.app.Host;
import com.app.ServerBase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 学案信息 shows three titles; a title opens its page, with previous / next across the three. */
@RunWith(RobolectricTestRunner.class)
public class PVXAXXTest extends ServerBase {
    @Test
    public void titlesOpenTheirPagesWithPreviousAndNext() throws Exception {
        Host host = PVWelcomeTest.throughGuide(PVLoginTest.login("test", "123456")).click("btn_right3");
        JSONArray xa = AppNetUtils.doGet("study/info/ajax.php?Act=GetStudyInfoXA1").getJSONArray("data");
        // tv_tip2 shows entry 1, so the walk starts in the middle: next reaches 2, a further next
        // is refused, and two previous steps reach 0.
        assertEquals(xa.getJSONObject(1).getString("name"), PVMainTest.text(host, "tv_tip2"));
        host.click("tv_tip2");
        assertEquals(page(xa, 1), shown(host));
        assertEquals(page(xa, 2), shown(host.click("btn_right2")));
        assertEquals("已经是最后一个", host.click("btn_right2").toast());
        assertEquals(page(xa, 0), shown(host.click("btn_right1").click("btn_right1")));
        assertEquals("已经是第一个", host.click("btn_right1").toast());
    }

    /**
     * The expected URL for entry i, built by AppNetUtils.makeURL from that entry's URL field.
     */
    static String page(JSONArray xa, int i) throws Exception {
        return AppNetUtils.makeURL(xa.getJSONObject(i).getString("URL"));
    }

    /**
     * Robolectric's shadow records the last URL given to the WebView, so no page has to render.
     */
    static String shown(Host host) {
        return shadowOf((WebView) host.view("web_view")).getLastLoadedUrl();
    }
}
