/*
 * Walks the classics section from a book's type and shelf into its chapter list and a chapter
 * page. It checks that each chapter page serves its own file, that stepping back a chapter changes
 * the file, and that the chapter list highlights the chapter viewed last.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.Host;
import com.app.ServerBase;
import com.torredor.gxjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 经典名著 — three types → bookshelf → chapters → detail. */
@RunWith(RobolectricTestRunner.class)
public class PVBookListTest extends ServerBase {
    @Test
    public void bookOpensItsChaptersAndTheChapterListMarksTheLastOneRead() throws Exception {
        Host host = tile("iv_jdmz").click("tv_menu3").click("iv_content");
        host.text(" 1. 第一回 宴桃园豪杰三结义");
        host.click(host.text(" 2. 第二回 张翼德怒鞭督邮"));
        assertTrue(page(host).contains("/resource/jdmz/6/file.html\n") && page(host).contains("董卓"));
        host.click("btn_right1");
        assertTrue(page(host).contains("/resource/jdmz/5/file.html\n"));
        host.back();
        // Chapter one was reached last, through btn_right1 rather than a tap, so its row carries
        // the red marker.
        assertEquals(R.drawable.bg_red_rect, shadowOf(host.text(" 1. 第一回 宴桃园豪杰三结义").getBackground()).getCreatedFromResId());
    }
}
