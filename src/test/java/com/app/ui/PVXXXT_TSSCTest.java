/*
 * Uses PVXXXT_ZHWHTest's tile and page helpers to open 唐诗宋词 and walk its three type menus down to
 * a poem's page.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 唐诗宋词 — 唐诗 / 宋词 / 其他 → list → detail. */
@RunWith(RobolectricTestRunner.class)
public class PVXXXT_TSSCTest extends ServerBase {
    @Test
    public void typeListOpensThePoemWithItsTranslation() throws Exception {
        Host host = tile("iv_tssc").click("tv_menu1");
        host.click(host.text(" 1. 静夜思"));
        assertTrue(page(host).contains("/resource/wz/1/file.html\n") && page(host).contains("床前明月光"));
        // tv_menu2 on the poem page swaps the loaded page for one holding the translation line.
        assertTrue(page(host.click("tv_menu2")).contains("低头思念故乡"));
        // Two backs return to the type menus, so tv_menu2 and then tv_menu3 open their own lists.
        host.back().back().click("tv_menu2").text(" 2. 如梦令·常记溪亭日暮");
        host.back().click("tv_menu3").text(" 2. 敕勒歌");
    }
}
