/*
 * Walks 经典名著 from login through a chapter list to its detail screen. It checks that the kind of
 * screen opened depends on the category: ordinary chapters open JdMzCommonDetailActivity itself,
 * while 古典名著 chapters open JdMzCommonDetailReadActivity. Page checks reuse
 * HzZyMainActivityTest.page, which returns the loaded URL and the fetched body together.
 */
package com.app.guoxue.study.jdmz;

import static com.app.guoxue.study.hzzy.HzZyMainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jzvd.Jzvd;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;
import com.obrora.video.JzvdStdMp3X;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 经典名著 — categories → chapter list → detail (page and reading) or, for 古典名著, the reading page. */
@RunWith(RobolectricTestRunner.class)
public class JdMzMainActivityTest extends ServerBase {
    @Test
    public void chapterLinksOpenTheDetailOrForClassicsTheReader() throws Exception {
        Host host = LoginActivityTest.login("test", "123456").click("btn_two").click("lin_jdmz");
        // Finding 第二篇 proves the chapter list is filled before the first title is followed.
        host.text("第二篇 小白船");
        host.link("tv_title"); // 第一篇 稻草人
        assertEquals(JdMzCommonDetailActivity.class, host.top().getClass()); // not its reading subclass
        assertTrue(page(host).contains("/resource/jdmz/1/file.html\n") && page(host).contains("田野里白天的风景"));
        // Tapping jz_mp3 on the detail must leave its audio player in STATE_PLAYING.
        assertEquals(Jzvd.STATE_PLAYING, host.click("jz_mp3").<JzvdStdMp3X>view("jz_mp3").state);
        host.click("btn_four").click("btn_gdmz").link("tv_title"); // 第一回 宴桃园豪杰三结义
        assertTrue(host.top() instanceof JdMzCommonDetailReadActivity);
        assertTrue(page(host).contains("/resource/jdmz/5/file.html\n") && page(host).contains("分久必合"));
    }
}
