/*
 * Walks 文言名篇 with the helpers from TsScDetailActivityTest. It covers reader tabs and sub-tabs,
 * audio whose title follows the text now shown, moving to the next text, a character page, an
 * exercise file, and search in the training list. title reads Jzvd's title field by reflection
 * with access checks turned off, so the test can see the name the player was given.
 */
package com.app.guoxue.study.wymp;

import static com.app.guoxue.study.tssc.TsScDetailActivityTest.page;
import static com.app.guoxue.study.tssc.TsScDetailActivityTest.play;
import static com.app.guoxue.study.tssc.TsScDetailActivityTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jzvd.Jzvd;

import com.app.Host;
import com.app.ServerBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 文言名篇 — category → list → reader (tabs, sub-tabs, audio, prev/next) → character page; search. */
@RunWith(RobolectricTestRunner.class)
public class WyMpDetailActivityTest extends ServerBase {
    static String title(Host host) throws Exception {
        // getDeclaredField looks on Jzvd itself, where the field is declared, while get reads it
        // from whichever player subclass jz_mp3 is.
        Field f = Jzvd.class.getDeclaredField("title");
        f.setAccessible(true);
        return (String) f.get(host.view("jz_mp3"));
    }

    @Test
    public void readerTabsAudioPagingCharacterAndFilePages() throws Exception {
        Host host = section("lin_wymp").click("iv_wymp_gwrm");
        // Opens 两小儿辩日, whose text lives in resource folder 6.
        host.click(host.text("两小儿辩日"));
        assertTrue(page(host, "web_content").matches("(?s).*/resource/wz/6/file\\.html\n.*孔子东游.*"));
        // btn_three3 is a sub-tab whose page is xyzy.html in the same folder.
        assertTrue(page(host.click("btn_three3"), "web_content").contains("/resource/wz/6/xyzy.html\n"));
        assertTrue(play(host.click("btn_ld"), "jz_mp3").endsWith("/resource/wz/6/mp3.mp3"));
        // btn_two moves to the next text, whose folder 7 the exercise URL below confirms.
        assertTrue(page(host.click("btn_two"), "web_content").contains("宋人有耕者"));
        play(host.click("btn_ld"), "jz_mp3");
        // Playing again after the move must give the player the new text's name, 守株待兔.
        assertEquals("守株待兔", title(host));
        // btn_zw returns to the text tab so its page can submit a character.
        host.click("btn_zw").js("submitCharInfo", "{\"char_info\":\"人\"}");
        assertTrue(host.top() instanceof WyMpDetail2Activity);
        assertTrue(page(host, "web_content").matches("(?s).*hanzi\\.html\\?Act=GetStudyInfoHZXX1&user=test&key=\\w+&name=人\n.*拼音：ren.*"));
        // After leaving the character page, btn_kz and submitFileInfo load lx.html from folder 7,
        // the text now shown.
        host.click("btn_four").click("btn_kz").js("submitFileInfo", "{\"file_info\":\"lx.html\"}");
        assertTrue(page(host, "web_content").matches("(?s).*/resource/wz/7/lx\\.html\n.*宋人有耕者.*"));
    }

    @Test
    public void trainingSearchOpensAReaderWithoutReadingTabs() throws Exception {
        // iv_wymp_nlxl opens the training list, and searching it for 揠 must not list 刻舟求剑.
        Host host = section("lin_wymp").click("iv_wymp_nlxl").click("back_toolbar_image_right").search("揠");
        assertFalse(host.texts().contains("刻舟求剑"));
        java.util.List<String> none = host.search("无此文").texts(); // a keyword that matches nothing leaves no old row
        assertTrue(none.toString(), none.contains("暂无数据") && !none.contains("揠苗助长"));
        host.search("揠").click(host.text("揠苗助长"));
        assertTrue(page(host, "web_content").contains("宋人有闵其苗之不长而揠之者"));
        // A training reader shows only the 文章赏析 and 作者简介 tabs, without 朗读, 背诵 or 学以致用.
        assertTrue(host.texts().containsAll(java.util.List.of("文章赏析", "作者简介")));
        assertFalse(host.texts().contains("朗读") || host.texts().contains("背诵") || host.texts().contains("学以致用"));
    }
}
