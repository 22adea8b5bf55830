/*
 * Tests the 国学经典 reading path. Choosing a type, a book and an article opens a reader whose tabs
 * load their pages and play audio. Bridge calls from the page open the character page or an
 * extension file. The book and article searches and the extra tab of the 论语 intro are also
 * covered. page, taken from HzZyMainActivityTest, gives the reader text the assertions search.
 */
package com.app.guoxue.study.gxjd;

import static com.app.guoxue.study.hzzy.HzZyMainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obrora.video.JzvdStdMp3X;
import com.torredor.gxjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 国学经典 — types → books → articles → reader (tabs, audio, character page), both searches. */
@RunWith(RobolectricTestRunner.class)
public class GxJdMainActivityTest extends ServerBase {
    /**
     * Logs in as test and opens 国学经典 from the study screen.
     */
    static Host gxjd() {
        return LoginActivityTest.login("test", "123456").click("btn_two").click("lin_gxjd");
    }

    @Test
    public void readerTabsLoadTheirPagesPlayTheAudioAndOpenATappedCharacter() throws Exception {
        Host host = gxjd().click("ll_qmdw");
        host.click(host.text("三字经")).click(host.text("人之初"));
        assertTrue(page(host).contains("/resource/gxjd/1/file.html\n"));
        assertTrue(page(host.click("btn_yw")).contains("/resource/gxjd/1/yw.html\n"));
        // Opening the 朗读 tab and tapping the player must leave the player in Jzvd's playing state.
        assertEquals(Jzvd.STATE_PLAYING, host.click("btn_langdu").click("jz_mp3").<JzvdStdMp3X>view("jz_mp3").state);
        assertTrue(page(host.click("btn_two")).contains("昔孟母"));
        // The JSON names the character 人; settle then lets the activity the handler starts come
        // up.
        host.<BridgeWebView>view("web_content").callHandler("submitCharInfo", "{\"char_info\":\"人\"}"); // a tap in the page
        assertTrue(host.settle().top() instanceof GxjdZdActivity);
        assertTrue(page(host).contains("/resource/hzzy/baopo/hanzi.html?Act=GetStudyInfoHZXX1&user=test&key=")
                && page(host).contains("人类。"));
    }

    @Test
    public void bookSearchAndArticleSearchOpenTheReaderAndASearchThatFindsNothingLeavesNoRow() throws Exception {
        // The right toolbar icon opens a search. 论 finds the 论语 book, whose article search then
        // gets a hit, a miss and the hit again.
        Host host = gxjd().click("ll_sxyd").click("back_toolbar_image_right").search("论");
        host.click(host.text("论语")).click("back_toolbar_image_right").search("温故").search("无此词");
        // A search that finds nothing must show only the empty-data text and drop the earlier hit.
        assertTrue(host.texts().contains("暂无数据") && !host.texts().contains("温故而知新"));
        host.search("温故");
        assertTrue(page(host.click(host.text("温故而知新"))).contains("可以为师矣"));
    }

    @Test
    public void lunYuIntroHasItsExtraTabAndTheExtensionPageOpensItsFile() throws Exception {
        Host host = gxjd().click("ll_sxyd");
        // The second tap on 论语 picks the entry of that name inside the opened book.
        host.click(host.text("论语")).click(host.text("论语"));
        assertTrue(page(host.click("btn_lyjy")).contains("孔子，名丘"));
        Button lyjy = host.click("btn_first").view("btn_lyjy"); // the previous article shows its 正文 tab alone
        // The unselected text colour shows that btn_lyjy is not the active tab on the previous
        // article.
        assertEquals(ContextCompat.getColor(host.top(), R.color.study_tssc_btn_unselect_color), lyjy.getCurrentTextColor());
        String kz = page(host.click("btn_kuozhan"));
        // The extension page must contain the bridge call for lx.html; the next line makes that
        // call itself.
        assertTrue(kz.contains("submitFileInfo',{file_info:'lx.html'}"));
        host.<BridgeWebView>view("web_content").callHandler("submitFileInfo", "{\"file_info\":\"lx.html\"}");
        assertTrue(host.settle().top() instanceof GxjdZdActivity);
        assertTrue(page(host).contains("/resource/gxjd/5/lx.html\n") && page(host).contains("温故而知新"));
    }
}
