/*
 * Covers 启明学堂 with the shared section, page and play helpers. A school's entry opens the reader
 * with its page, video and tabs, and btn_four returns to the entry list. The second test searches
 * schools, opens a found school, and then searches its entries. Each search is run once with a
 * keyword that matches nothing, checking that 暂无数据 is shown.
 */
package com.app.guoxue.study.xuexiao;

import static com.app.guoxue.study.tssc.TsScDetailActivityTest.page;
import static com.app.guoxue.study.tssc.TsScDetailActivityTest.play;
import static com.app.guoxue.study.tssc.TsScDetailActivityTest.section;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;
import com.app.guoxue.study.xuexiao.list.XueXiaoXueXiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 启明学堂 — schools → entries → reader; search schools; search entries (a search with no match empties the list). */
@RunWith(RobolectricTestRunner.class)
public class XueXiaoMainListActivityTest extends ServerBase {
    @Test
    public void schoolEntriesOpenInTheReader() throws Exception {
        Host host = section("lin_xxxt");
        // Opens a school and its second entry, whose files live in resource folder 2.
        host.click(host.text("东城实验小学")).click(host.text("启明第二课：古诗"));
        assertTrue(page(host, "web_content").matches("(?s).*/resource/xx/2/file\\.html\n.*诵读《春晓》.*"));
        // Unlike the poem readers, this reader's player is jz_video, and it plays an mp4.
        assertTrue(play(host.click("btn_ld"), "jz_video").endsWith("/resource/xx/2/mp3.mp4"));
        assertTrue(page(host.click("btn_first"), "web_content").contains("认识日、月、水、火"));
        // btn_four leaves the reader for the entry list, which still shows the entry that was
        // opened.
        host.click("btn_four");
        assertTrue(host.top() instanceof XueXiaoXueXiListActivity);
        host.text("启明第二课：古诗");
    }

    @Test
    public void searchesFindSchoolsAndTheirEntries() throws Exception {
        Host host = section("lin_xxxt").click("back_toolbar_image_right").search("玄武");
        assertFalse(host.texts().contains("东城实验小学"));
        assertTrue(host.search("无此校").texts().contains("暂无数据"));
        // The entry search runs inside the found school, so only that school's entries, such as
        // 启明第二课：节气, can appear.
        host.search("玄武").click(host.text("玄武育才小学")).click("back_toolbar_image_right").search("节气");
        assertFalse(host.texts().contains("启明第一课：礼仪"));
        assertTrue(host.search("无此课").texts().contains("暂无数据"));
        host.search("节气").click(host.text("启明第二课：节气"));
        assertTrue(page(host, "web_content").contains("认识二十四节气"));
    }
}
