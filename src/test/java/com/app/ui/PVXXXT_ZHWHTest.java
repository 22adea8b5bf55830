/*
 * Holds the helpers the other section tests import. tile reaches a 学习系统 tile from a fresh login,
 * and page fetches whatever the WebView loaded last and returns it after its URL, so a single
 * contains() can test both path and text. Its own tests walk 中华文化's topic, chapter and timeline
 * lists into their pages.
 */
package com.app.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.app.Host;
import com.app.ServerBase;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 中华文化 — 文化制度 / 日常生活 topics, 中国文化 chapters and the 中国历史 timeline open their pages. */
@RunWith(RobolectricTestRunner.class)
public class PVXXXT_ZHWHTest extends ServerBase {
    /** Logs in, passes the welcome guide, opens 学习系统 and taps the tile with this id. */
    static Host tile(String id) {
        Host host = PVLoginTest.login("test", "123456");
        // The same six guide taps as PVWelcomeTest.throughGuide, done inline.
        for (int i = 0; i < 6; i++) host.click("iv_content");
        return host.click("btn_right2").click(id);
    }

    /** The page the WebView loaded last, as the stand-in answers it, prefixed by its URL. */
    static String page(Host host) throws Exception {
        return page(shadowOf((WebView) host.view("web_view")).getLastLoadedUrl());
    }

    /**
     * Reads the whole response as UTF-8 and returns url, then a newline, then the body, for
     * example ".../file.html\n<body>". Callers rely on this when they match "file.html\n".
     */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(URI.create(url).toASCIIString()).openStream()) { // encoded as a browser sends it
            return url + "\n" + new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void topicListOpensItsPagesWithPrevNext() throws Exception {
        Host host = tile("iv_zhwh");
        host.click(host.text("文化制度全景")).click(host.text("古代礼制与官制"));
        host.click(host.text(" 1. 三省六部"));
        assertTrue(page(host).contains("/resource/whzd/1/file.html\n") && page(host).contains("三省六部"));
        // The first btn_right2 moves to the next topic, 九品中正; the second finds no further topic
        // and only toasts.
        host.click("btn_right2");
        assertTrue(page(host).contains("九品中正"));
        host.click("btn_right2");
        assertEquals("已经是最后一个", host.toast());
        host.back().back().back();
        host.click(host.text("日常生活全景")).click(host.text("古代休闲与娱乐"));
        host.text(" 1. 围棋");
    }

    @Test
    public void chapterListOpensItsPage() throws Exception {
        Host host = tile("iv_zhwh");
        host.click(host.text("中国文化全景")).click(host.text("第八章：清代文学"));
        host.click(host.text(" 2. 聊斋志异"));
        assertTrue(page(host).contains("聊斋志异"));
    }

    @Test
    public void timelineOpensItsPage() throws Exception {
        Host host = tile("iv_zhwh");
        // The timeline shows its own title and year labels such as 公元前221年 before an entry is
        // chosen.
        host.click(host.text("中国历史全景")).text("中 国\n历 史");
        host.text("公元前221年");
        host.click(host.text("秦朝"));
        assertTrue(page(host).contains("中国第一个统一的中央集权王朝"));
        // 秦朝 is the first entry, so btn_right1 only toasts.
        host.click("btn_right1");
        assertEquals("已经是第一个", host.toast());
    }
}
