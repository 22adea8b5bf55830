/*
 * Tests 唐诗宋词 and provides three helpers that the later study-section tests import. section logs in
 * and opens a 学习系统 tile, page returns a web view's last URL with its fetched body, and play taps a
 * player and returns what it plays. The poem test walks the reader tabs, reading audio, moving to
 * another poem, a character page reached through a JavaScript callback, and the way back. The
 * search test checks an empty result and an exercise file opened from the page.
 */
package com.app.guoxue.study.tssc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jzvd.Jzvd;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 唐诗宋词 — type → list → reader (tabs, audio, prev/next) → character page; search. */
@RunWith(RobolectricTestRunner.class)
public class TsScDetailActivityTest extends ServerBase {
    /** Logs in and taps this tile of 学习系统. */
    public static Host section(String tile) {
        Host host = LoginActivityTest.login("test", "123456");
        return host.click(host.text("学习系统")).click(tile);
    }

    /** The URL the shown web view with that id loaded last, then the page the stand-in answers for it. */
    public static String page(Host host, String id) throws Exception {
        // The loaded URL can hold raw Chinese, such as name=明, which is why it is encoded before
        // fetching.
        String url = shadowOf((WebView) host.view(id)).getLastLoadedUrl();
        try (InputStream in = new URL(URI.create(url).toASCIIString()).openStream()) { // a browser sends it encoded
            return url + "\n" + new String(in.readAllBytes(), UTF_8);
        }
    }

    /** Taps the shown audio/video player with that id; returns what its player plays. */
    public static String play(Host host, String id) {
        // host.view is generic, so id must name a view that really is a Jzvd, or this assignment
        // throws ClassCastException.
        Jzvd player = host.view(id);
        host.click(player);
        // Fails at once unless the tap moved the player to STATE_PLAYING.
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // The player's first child is taken as the VideoView, whose shadow reports the URI it was
        // given.
        return shadowOf((VideoView) ((ViewGroup) player).getChildAt(0)).getVideoURIString();
    }

    @Test
    public void poemTabsAudioPagingAndCharacterPage() throws Exception {
        // Opens the list behind ll_ts and then 静夜思, whose text lives in resource folder 1.
        Host host = section("lin_tssc").click("ll_ts");
        host.click(host.text("静夜思"));
        // (?s) lets .* run across the newline that page puts after the URL.
        assertTrue(page(host, "web_content").matches("(?s).*/resource/wz/1/file\\.html\n.*床前明月光.*"));
        assertTrue(page(host.click("btn_yw"), "web_content").contains("低头思念故乡"));
        // btn_ld shows the reading player, and tapping it plays the mp3 from the poem's own
        // folder.
        assertTrue(play(host.click("btn_ld"), "jz_mp3").endsWith("/resource/wz/1/mp3.mp3"));
        WebView web = (WebView) host.top().findViewById(com.torredor.gxjy.R.id.web_content);
        // Playing also calls back into the page by loading a javascript: URL, so the web view's
        // last URL is that call, not the poem page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.onPalyMp3Callback("));
        // btn_two moves to another poem, whose page holds 春眠不觉晓.
        assertTrue(page(host.click("btn_two"), "web_content").contains("春眠不觉晓"));
        // host.js calls the page's submitCharInfo handler with this JSON as the page's script
        // would, which opens the character page for 明.
        host.js("submitCharInfo", "{\"char_info\":\"明\"}");
        assertTrue(host.top() instanceof TsScDetailZdActivity);
        // The character URL ends in name=明 after a word-character key, and the body shows its
        // pinyin.
        assertTrue(page(host, "web_content").matches("(?s).*hanzi\\.html\\?Act=GetStudyInfoHZXX1&user=test&key=\\w+&name=明\n.*拼音：ming.*"));
        // btn_four returns to the reader, which still shows the poem opened before the character
        // page.
        host.click("btn_four");
        assertTrue(page(host, "web_content").contains("春眠不觉晓"));
    }

    @Test
    public void searchOfOtherFindsAPoemAndItsExerciseFile() throws Exception {
        // ll_qt opens the 其他 list, and that type carries into search, as btn_three's label shows.
        Host host = section("lin_tssc").click("ll_qt").click("back_toolbar_image_right").search("敕勒");
        assertEquals("其他", ((TextView) host.view("btn_three")).getText().toString());
        java.util.List<String> none = host.search("无此诗").texts(); // a keyword that matches nothing leaves no old row
        assertTrue(none.toString(), none.contains("暂无数据") && !none.contains("敕勒歌"));
        // btn_kz, then submitFileInfo with lx.html, loads that file from the found poem's folder,
        // 15.
        host.search("敕勒").click(host.text("敕勒歌")).click("btn_kz").js("submitFileInfo", "{\"file_info\":\"lx.html\"}");
        assertTrue(page(host, "web_content").matches("(?s).*/resource/wz/15/lx\\.html\n.*阴山下.*"));
    }
}
