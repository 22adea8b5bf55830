/*
 * Checks that the home page counters match the user's study numbers from the server. Also holds
 * the text helper the other page tests use.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.app.AppNetUtils;
import com.app.Host;
import com.app.ServerBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page shows the user's study counters 汉字, 文言文 and 诗词 (唐诗 + 宋词). */
@RunWith(RobolectricTestRunner.class)
public class PVMainTest extends ServerBase {
    @Test
    public void showsTheStudyCounters() throws Exception {
        Host host = PVWelcomeTest.throughGuide(PVLoginTest.login("test", "123456"));
        JSONObject n = AppNetUtils.doGet("study/info/ajax.php?Act=GetStudyInfoJD1");
        assertEquals(n.getInt("char_study") + " / " + n.getInt("char_total"), text(host, "tv_hz"));
        assertEquals(n.getInt("wyw_study") + " / " + n.getInt("wyw_total"), text(host, "tv_wyw"));
        // The 诗词 counter adds the sc and ts figures on both sides: for example, 2 and 3 studied
        // out of 10 and 20 give "5 / 30".
        assertEquals((n.getInt("sc_study") + n.getInt("ts_study")) + " / " + (n.getInt("sc_total") + n.getInt("ts_total")),
                text(host, "tv_sc"));
    }

    /**
     * Looks a view up by id and casts it, so it fails on a view that is not a TextView.
     */
    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
