/*
 * Opens 学习系统 with btn_right2 and taps each tile in turn. It checks the section title each tile
 * shows and that back returns to PVXXXT before the next tile.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each of the eight tiles of 学习系统 opens the first page of its section. */
@RunWith(RobolectricTestRunner.class)
public class PVXXXTTest extends ServerBase {
    @Test
    public void eachTileOpensItsSection() {
        Host host = PVWelcomeTest.throughGuide(PVLoginTest.login("test", "123456")).click("btn_right2");
        String[][] tiles = {{"iv_hzzy", "汉 字\n字 源"}, {"iv_gxjd", "国 学\n经 典"}, {"iv_tssc", "唐 诗\n宋 词"},
                {"iv_wymp", "文 言\n名 篇"}, {"iv_jdmz", "经 典\n名 著"}, {"iv_zhwh", "中 华\n文 化"},
                {"iv_xxxt", "启 明\n学 堂"}, {"iv_ksxt", "状 元\n及 第"}};
        for (String[] tile : tiles) {
            host.click(tile[0]);
            // The tile id is the assertion message. The title is read from btn_right3, with a
            // newline between its two lines, for example 汉 字 then 字 源.
            assertEquals(tile[0], tile[1], PVMainTest.text(host, "btn_right3"));
            host.back();
            assertTrue(host.page() instanceof PVXXXT);
        }
    }
}
