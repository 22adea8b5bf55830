/*
 * Drives the 汉字字源 screens end to end after a fresh login. It checks what each sub-screen shows
 * against pages and pictures fetched from the server that Host.server() names. The helpers page,
 * text, picture and shown read back what a view holds. page fetches the URL a WebView last loaded
 * and returns that URL, a newline, then the body, so one string can be checked for both the
 * address and the content. Every test starts again from hzzy(), so no screen state carries from
 * one test to the next.
 */
package com.app.guoxue.study.hzzy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jzvd.Jzvd;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;
import com.app.guoxue.study.hzzy.detail.HzZyJbZyCommonDetailActivity;
import com.app.guoxue.study.hzzy.model.JbZyItem;
import com.obrora.video.MyJzvdStd;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 汉字字源 — 爆破汉字, 基本字源, 字源专讲, 汉字常识, 拼音学习 and 字源字典 (three lookup modes). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HzZyMainActivityTest extends ServerBase {
    /**
     * Logs in as test with password 123456, then taps btn_two and lin_hzzy; every test here and in
     * PVBPHZTest's sibling screens starts from what this returns.
     */
    static Host hzzy() {
        return LoginActivityTest.login("test", "123456").click("btn_two").click("lin_hzzy");
    }

    /** The page the shown web view loaded last, as the stand-in answers it, prefixed by its URL. */
    public static String page(Host host) throws Exception {
        // Robolectric's WebView shadow only records the URL handed to loadUrl, so the page has to
        // be fetched separately to check its content.
        return page(shadowOf(host.<WebView>view("web_content")).getLastLoadedUrl());
    }

    /**
     * Opens url over a plain connection and returns the URL, a newline, then the body decoded as
     * UTF-8. Callers test both halves with contains or a (?s) regex, and try-with-resources closes
     * the stream even when reading fails.
     */
    public static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return url + "\n" + new String(in.readAllBytes(), UTF_8);
        }
    }

    static String text(Host host, String id) {
        return host.<TextView>view(id).getText().toString();
    }

    /**
     * The address is the server base plus /upload plus path, so path must begin with a slash;
     * BitmapFactory.decodeStream gives null if the bytes are not an image.
     */
    static Bitmap picture(String path) throws Exception {
        try (InputStream in = new URL(Host.server().base() + "/upload" + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The cast assumes img_xs holds a BitmapDrawable; any other drawable kind throws
     * ClassCastException here rather than failing an assertion.
     */
    static Bitmap shown(Host host) {
        return ((BitmapDrawable) host.<ImageView>view("img_xs").getDrawable()).getBitmap();
    }

    @Test
    public void bpHzSectionPageMarksShowInTheCountsUntilTheRecordsAreCleared() throws Exception {
        // Opens the 人-森 chapter and then its 人-天 section; the section's URL must carry the user, a
        // key, and end with zhang=1 then jie=101.
        Host host = hzzy().click("iv_study_hzzy_bphz_title");
        host.click(host.text("人-森"));
        assertTrue(host.text("人-天").getWidth() > 0); // the titles have room in a quarter-width cell
        host.click(host.text("人-天"));
        String url = shadowOf(host.<WebView>view("web_content")).getLastLoadedUrl();
        assertTrue(url, url.contains("/upload/resource/hzzy/baopo/baopo.html?Act=GetStudyInfoBPHZLB1&user=test&key=")
                && url.endsWith("&zhang=1&jie=101"));
        assertTrue(page(url + "&char=人&known=0").contains("人（不认识）")); // the page's 不认识 link
        // Returning twice must show 1 both times, so the single 不认识 mark sent through the page
        // request above is not counted again on each return.
        assertEquals("1", text(host.click("btn_four"), "tv_wrong"));
        assertEquals("1", text(host.click("btn_four"), "tv_wrong"));
        // Clearing asks for confirmation, and only after 确定 is tapped do the toast appear and the
        // count drop back to 0.
        host.click("btn_clear").click(host.text("确定"));
        assertEquals("清除历史记录成功!", host.toast());
        assertEquals("0", text(host, "tv_wrong"));
    }

    @Test
    public void jbZyGridOpensTheImageWhichTogglesToItsLzImageOrToNoData() throws Exception {
        Host host = hzzy().click("iv_study_hzzy_jbzy_title").click("btn_qiwuxiangguan").click("iv_picture"); // 刀, 皿
        // Bitmap.sameAs compares size, config and every pixel, so the shown image must be exactly
        // the zy.png stored under /resource/jbzy/3/, and btn_lz must swap it for lz.png from the
        // same folder.
        assertTrue(picture("/resource/jbzy/3/zy.png").sameAs(shown(host)));
        assertTrue(picture("/resource/jbzy/3/lz.png").sameAs(shown(host.click("btn_lz"))));
        // An item with only zy_url set, started directly as the detail's data extra, has no lz
        // image, so btn_lz must show ll_no_data instead of a picture.
        JbZyItem noLz = new JbZyItem();
        noLz.zy_url = "/resource/jbzy/3/zy.png";
        host.top().startActivity(new Intent(host.top(), HzZyJbZyCommonDetailActivity.class).putExtra("data", noLz));
        // settle lets the newly started activity come up before its button is tapped.
        host.settle().click("btn_lz");
        assertTrue(host.view("ll_no_data").isShown());
    }

    @Test
    public void zyZjGridPlaysTheLessonVideo() {
        // Opening the lesson starts playback by itself, without a tap on the player.
        Host host = hzzy().click("iv_study_hzzy_zyzj_title").click("btn_shentixiangguan").click("iv_picture"); // 说“目”
        MyJzvdStd player = host.view("jz_video");
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // The expected URI keeps the double slash that joining /upload/ with a path starting with
        // / yields; the player's first child is the VideoView whose shadow reports its URI.
        assertEquals(Host.server().base() + "/upload//resource/zyzj/1/url.mp4",
                shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());
    }

    @Test
    public void hzCsSubtopicTapsShowTheirContent() throws Exception {
        Host host = hzzy().click("iv_study_hzzy_hzcs_title").click("btn_hanziqiyuan");
        // The topic's first subtopic page is already loaded on opening; tapping 伏羲八卦 loads its own
        // page into the same web view.
        assertTrue(page(host).contains("结绳记事"));
        assertTrue(page(host.click(host.text("伏羲八卦"))).contains("伏羲画八卦"));
        // btn_four leaves the open topic so btn_quweihanzi can open another one.
        host.click("btn_four").click("btn_quweihanzi");
        assertTrue(page(host.click(host.text("谐音字"))).contains("“余”与“鱼”谐音"));
    }

    @Test
    public void pinyinShowsTheServersSyllablesAndATappedLetter() {
        Host host = hzzy().click("iv_study_hzzy_pyxx_title");
        // tv_content lists each syllable followed by its characters, one line each, as the server
        // sends them.
        assertTrue(text(host, "tv_content").contains("ren 人仁\n"));
        // btn_ym switches to the letter set that includes ong, and text finds the view showing
        // that label.
        View letter = host.click("btn_ym").text("ong");
        letter.performClick(); // the letter takes its own tap
        assertEquals("ong", text(host, "tv_zimu"));
    }

    @Test
    public void zyZdLooksUpByPinyinByRadicalAndByFirstStroke() throws Exception {
        // Picks R in the pinyin spinner; settle lets the syllable list load before ren is tapped.
        Host host = hzzy().click("iv_study_hzzy_zyzd_title").type("spinner_pyx", "R").settle();
        host.click(host.text("ren")).click(host.text("仁"));
        // page(host) fetches once per check; the hanzi.html page for 仁 must carry the user and key
        // in its URL and contain 仁爱.
        assertTrue(page(host).contains("/resource/hzzy/baopo/hanzi.html?Act=GetStudyInfoHZXX1&user=test&key=")
                && page(host).contains("仁爱"));
        // Second mode: 4 in spinner_bhx, then 木, then 4 in spinner_sybh, so 林 appears among the
        // results.
        host.click("btn_four").click("btn_bhx").type("spinner_bhx", "4").settle();
        host.click(host.text("木")).type("spinner_sybh", "4").settle(); // 木 plus four strokes
        assertTrue(page(host.click(host.text("林"))).contains("成片的树木"));
        // Third mode: spinner_wbbh set to 4 and btn_sqb tapped before 水 can be chosen.
        host.click("btn_four").click("btn_bsx").type("spinner_wbbh", "4").settle();
        assertTrue(page(host.click("btn_sqb").click(host.text("水"))).contains("河流湖海"));
    }

    @Test
    public void zyZdFirstStartingStrokeShowsItsCharactersUntilTheModeChanges() {
        Host host = hzzy().click("iv_study_hzzy_zyzd_title").click("btn_bsx").click("btn_hqb"); // 横起笔, one stroke
        // texts lists every shown text; switching to btn_pyx must drop 一, so stroke results never
        // linger into another mode.
        assertTrue(host.texts().contains("一"));
        assertFalse(host.click("btn_pyx").texts().contains("一"));
    }
}
