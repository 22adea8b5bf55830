/*
 * Covers 中华文化 through its four groups using the shared section and page helpers. Each list is
 * filtered to its topic, so checking that another topic's item is absent shows the filter works.
 * Each search runs once with a keyword that matches nothing, then with a real one, so rows of the
 * empty result must not stay. Chains of btn_four taps walk back out between groups.
 */
package com.app.guoxue.study.zhwh;

import static com.app.guoxue.study.tssc.TsScDetailActivityTest.page;
import static com.app.guoxue.study.tssc.TsScDetailActivityTest.section;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 中华文化 — 日常生活 / 文化制度 topics → list → page; 中国历史 timeline → page; 中国文化 chapters → list → page; searches (one with no match empties the list). */
@RunWith(RobolectricTestRunner.class)
public class ZhWhMainActivityTest extends ServerBase {
    @Test
    public void topicListsOpenPagesAndSearch() throws Exception {
        // Opens iv_zhwh_rcshqj and its iv_zhwh_rcsh_gdfs topic, whose list must not hold 五谷 from
        // another topic.
        Host host = section("lin_zhwh").click("iv_zhwh_rcshqj").click("iv_zhwh_rcsh_gdfs");
        assertFalse(host.texts().contains("五谷"));
        host.click(host.text("汉服"));
        assertTrue(page(host, "web_content").matches("(?s).*/resource/rcsh/1/file\\.html\n.*汉民族的传统服饰.*"));
        // Searching from the topic list must find 冠礼.
        host.click("btn_four").click("back_toolbar_image_right").search("冠");
        assertTrue(host.search("无此礼").texts().contains("暂无数据"));
        host.search("冠").click(host.text("冠礼"));
        assertTrue(page(host, "web_content").contains("古代男子二十岁行冠礼"));
        // The btn_four taps back out far enough to open iv_zhwh_whzdqj and its iv_zhwh_whzd_jyykj
        // topic, whose list must not hold 三省六部.
        host.click("btn_four").click("btn_four").click("btn_four").click("iv_zhwh_whzdqj").click("iv_zhwh_whzd_jyykj");
        assertFalse(host.texts().contains("三省六部"));
        host.click(host.text("科举"));
        assertTrue(page(host, "web_content").contains("通过考试选拔官员"));
        host.click("btn_four").click("back_toolbar_image_right").search("书");
        assertTrue(host.search("无此书").texts().contains("暂无数据"));
        host.search("书").click(host.text("书院"));
        assertTrue(page(host, "web_content").contains("古代讲学读书的地方"));
    }

    @Test
    public void historyTimelineAndLiteratureChaptersOpenPages() throws Exception {
        Host host = section("lin_zhwh").click("iv_zhwh_zglsqj");
        // The timeline is in historical order, with 秦朝 above 唐朝.
        assertTrue(host.texts().indexOf("秦朝") < host.texts().indexOf("唐朝"));
        host.click(host.text("唐朝"));
        assertTrue(page(host, "web_content").matches("(?s).*/resource/zgls/1/file\\.html\n.*李渊建立.*"));
        // Chapters open a list of people, and 第五章 holds 苏轼.
        host.click("btn_four").click("btn_four").click("iv_zhwh_zgwhqj").click(host.text("第五章：宋代文学"));
        host.click(host.text("苏轼"));
        assertTrue(page(host, "web_content").contains("豪放词代表"));
        // Searching 李 from the chapter's list finds 李清照 but not 苏轼.
        host.click("btn_four").click("back_toolbar_image_right").search("李");
        assertFalse(host.texts().contains("苏轼"));
        assertTrue(host.search("无此人").texts().contains("暂无数据"));
        host.search("李").click(host.text("李清照"));
        assertTrue(page(host, "web_content").contains("婉约词代表"));
    }
}
