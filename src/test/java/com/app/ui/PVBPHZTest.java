/*
 * Tests 爆破汉字, reached through the iv_hzzy tile. It opens a section's page and marks a character as
 * unknown through the page's own link. The count on the chapter grid must then stay at one across
 * returns until the records are cleared. Unlike HzZyMainActivityTest, this section URL ends with
 * jie before zhang, and clearing is confirmed with OK.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.Host;
import com.app.ServerBase;
import com.torredor.gxjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 爆破汉字 — chapters with counts, clearing the records, sections → page. */
@RunWith(RobolectricTestRunner.class)
public class PVBPHZTest extends ServerBase {
    /** The 不认识 count shown in the first row. */
    static String unknown(Host host) {
        // Reads tv_wrong inside the grid's first child, which is the first laid-out row, so the
        // grid must be drawn first.
        return ((TextView) host.<GridView>view("grid_view").getChildAt(0).findViewById(R.id.tv_wrong)).getText().toString();
    }

    @Test
    public void sectionPageMarksShowInTheCountsUntilTheRecordsAreCleared() throws Exception {
        // tv_menu4 opens the chapter grid.
        Host host = tile("iv_hzzy").click("tv_menu4");
        host.click(host.text("人-森")).click(host.text("人-天"));
        String url = shadowOf(host.<WebView>view("web_view")).getLastLoadedUrl();
        assertTrue(url.contains("/upload/resource/hzzy/baopo/baopo.html?Act=GetStudyInfoBPHZLB1&user=test&key=")
                && url.endsWith("&jie=101&zhang=1"));
        assertTrue(page(url + "&char=人&known=0").contains("人（不认识）")); // the page's 不认识 link
        // Each back leaves one screen, and the count must read 1 both times, so the single mark is
        // not counted again.
        assertEquals("1", unknown(host.back()));
        assertEquals("1", unknown(host.back()));
        // Confirming with OK resets the first row's count to 0 without leaving the grid.
        host.click("btn_clear").click(host.text("OK"));
        assertEquals("0", unknown(host));
    }
}
