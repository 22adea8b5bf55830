/*
 * Checks that 学案 titles on the screen opened by btn_three lead to their pages, and that the detail
 * screen steps between neighbours, stopping with a toast at either end. Expected URLs are not
 * hard-coded. They come from the XueAnItem list the screen keeps as tv_tip2's tag, joined to the
 * server base plus /upload/.
 */
package com.app.guoxue.xuean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;
import com.app.guoxue.xuean.model.XueAnItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 学案 titles open their page, which steps to the previous and next one; back returns to the titles. */
@RunWith(RobolectricTestRunner.class)
public class XueAnMainActivityTest extends ServerBase {
    /**
     * Returns only the last URL, not a fetched body, unlike the page helpers of the study tests.
     */
    static String page(Host host) {
        return shadowOf((WebView) host.view("web_content")).getLastLoadedUrl();
    }

    @Test
    public void titlesOpenPagesWithPreviousAndNext() {
        Host host = LoginActivityTest.login("test", "123456").click("btn_three");
        assertTrue(host.top() instanceof XueAnMainActivity);
        // Text positions 4 to 6 are the three titles, in order.
        assertEquals(List.of("学案一：静夜思", "学案二：守株待兔", "学案三：人之初"), host.texts().subList(4, 7));
        @SuppressWarnings("unchecked")
        List<XueAnItem> items = (List<XueAnItem>) host.view("tv_tip2").getTag();
        String base = Host.server().base() + "/upload/";

        // Tapping tv_tip2 opens the item at index 1, the second title.
        host.click("tv_tip2");
        assertTrue(host.top() instanceof XueAnDetailActivity);
        assertEquals(base + items.get(1).URL, page(host));
        // btn_three moves to the next item; at the last one it stays put and toasts.
        assertEquals(base + items.get(2).URL, page(host.click("btn_three")));
        assertEquals(base + items.get(2).URL, page(host.click("btn_three")));
        assertEquals("没有下一篇了", host.toast());
        // Two taps of btn_two go from index 2 back to index 0, and a third only toasts.
        assertEquals(base + items.get(0).URL, page(host.click("btn_two").click("btn_two")));
        host.click("btn_two");
        assertEquals("没有上一篇了", host.toast());

        assertTrue(host.click("btn_four").top() instanceof XueAnMainActivity);
    }
}
