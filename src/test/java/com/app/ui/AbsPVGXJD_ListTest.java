/*
 * Tests the 国学经典 list, where book groups and their items appear in one list. A group with one item
 * opens its detail directly, while a larger group expands in place. host.page() returns the page
 * object now shown. assertSame checks that back and btn_right4 return to the very same list object
 * before the list is left for AbsPV4Submenu.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 国学经典 — two types → list grouped by book → article detail. */
@RunWith(RobolectricTestRunner.class)
public class AbsPVGXJD_ListTest extends ServerBase {
    @Test
    public void oneItemGroupOpensTheDetailALargerOneOpensItsItemsInPlace() throws Exception {
        Host host = tile("iv_gxjd").click("tv_menu1");
        // 弟子规 has one item, so tapping it opens its page at once.
        host.click(host.text(" 2. 弟子规"));
        assertTrue(page(host).contains("/resource/gxjd/3/file.html\n"));
        host.back().click(host.text(" 1. 三字经"));
        // Keeps the list page object to compare after the detail and back steps.
        Object list = host.page();
        host.click(host.text(" 2. 昔孟母"));
        assertTrue(page(host).contains("昔孟母"));
        // tv_menu4 switches the detail to zpsx.html in the same resource folder.
        assertTrue(page(host.click("tv_menu4")).contains("/resource/gxjd/2/zpsx.html\n"));
        host.back().text(" 1. 人之初");
        // A second back closes the expanded group, leaving the same list object that shows the
        // book titles again.
        host.back();
        assertSame(list, host.page());
        host.text(" 1. 三字经");
        host.back().click("tv_menu2").text(" 1. 论语");
    }

    @Test
    public void returnButtonLeavesAnOpenGroupBeforeThePage() {
        Host host = tile("iv_gxjd").click("tv_menu1");
        Object list = host.page();
        // With a group open, btn_right4 only collapses it and stays on the same list; a second tap
        // leaves for the submenu.
        host.click(host.text(" 1. 三字经")).click("btn_right4");
        assertSame(list, host.page());
        host.text(" 2. 弟子规");
        host.click("btn_right4");
        assertTrue(host.page() instanceof AbsPV4Submenu);
    }
}
