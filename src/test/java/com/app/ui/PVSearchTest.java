/*
 * Drives PVSearch from the list pages that PVXXXT_ZHWHTest.tile opens. One test follows a keyword
 * to a result's page; the other checks the toasts for an empty keyword and for a keyword with no
 * match.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from a list page — keyword → results → detail. */
@RunWith(RobolectricTestRunner.class)
public class PVSearchTest extends ServerBase {
    @Test
    public void keywordFromAListPageFindsTextsThatOpenTheirDetail() throws Exception {
        Host host = tile("iv_tssc").click("tv_menu1").type("search_view", "李").click("btn_ok");
        assertTrue(host.page() instanceof PVSearch);
        host.text(" 1. 静夜思");
        host.click(host.text(" 2. 如梦令·常记溪亭日暮"));
        // page(host) puts the loaded URL on its first line, so the trailing \n pins the exact path
        // of the second result.
        assertTrue(page(host).contains("/resource/wz/5/file.html\n"));
        host.text("搜 索");
    }

    @Test
    public void emptyKeywordOpensTheSearchPageButSearchesNothing() {
        // Here btn_ok is pressed on the list page with nothing typed, yet PVSearch still opens.
        Host host = tile("iv_wymp").click("tv_menu1").click("btn_ok");
        assertTrue(host.page() instanceof PVSearch);
        host.click("btn_ok");
        assertEquals("请输入要搜索的内容", host.toast());
        host.type("search_view", "没有这篇").click("btn_ok");
        assertEquals("没有找到结果", host.toast());
    }
}
