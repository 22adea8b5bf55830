/*
 * Exercises PVMp3_Detail, the page of an entry in 文言名篇: its tab pages, previous and next, the
 * MediaPlayer behind play, pause and seek, the saved play mode, and the page script calls. detail
 * opens the first entry of the second category. The other helpers read the page's his_urls and
 * meida_player fields to check what it loaded and what state the player is in.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.AppConfig;
import com.app.Host;
import com.app.ServerBase;
import com.torredor.gxjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 文言名篇 — four categories → list → PVMp3_Detail (tabs, mp3 play/pause/seek, play mode, prev/next). */
@RunWith(RobolectricTestRunner.class)
public class PVMp3_DetailTest extends ServerBase {
    /** The detail page of the first 百篇必备 entry, 陋室铭 (article 8 of the stand-in). */
    static Host detail() {
        Host host = PVXXXT_ZHWHTest.tile("iv_wymp").click("tv_menu2");
        return host.click(host.text(" 1. 陋室铭"));
    }

    /** The entry page the player shows (its WebView also gets the progress callbacks while playing). */
    static String shown(Host host) throws Exception {
        // Fetches the text at the first address in his_urls.
        return page(((PVMp3_Detail) host.page()).his_urls.get(0));
    }

    static ShadowMediaPlayer player(Host host) {
        return shadowOf(((PVMp3_Detail) host.page()).meida_player);
    }

    @Test
    public void tabsLoadTheEntrysPagesAndPrevNextStepThroughTheList() throws Exception {
        Host host = detail();
        assertTrue(page(host).contains("/resource/wz/8/file.html\n"));
        // Pairs of tab id and the file name that tab loads, read two at a time below.
        String[] tabs = {"tv_menu2", "yw", "tv_menu3", "zs", "tv_menu4", "kz", "tv_menu5", "rwgx"};
        for (int i = 0; i < tabs.length; i += 2) {
            assertTrue(page(host.click(tabs[i])).contains("/resource/wz/8/" + tabs[i + 1] + ".html\n"));
        }
        host.text("人物关系");
        host.click("btn_play_next");
        assertTrue(page(host).contains("爱莲说"));
        host.click("btn_right2");
        // 爱莲说 is the last entry, so btn_right2 is refused with a toast and btn_right1 steps back.
        assertEquals("已经是最后一个", host.toast());
        host.click("btn_right1");
        assertTrue(page(host).contains("陋室铭"));
    }

    @Test
    public void playPauseAndSeekDriveTheMediaPlayer() {
        Host host = detail().click("btn_play");
        // The audio is the entry's mp3 under /upload/, hence the double slash.
        assertEquals(DataSource.toDataSource(Host.server().base() + "/upload//resource/wz/8/mp3.mp3"), player(host).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(host).getState());
        SeekBar bar = host.view("seek_bar");
        // Calls the seek listener as a user drag to 50; after 300 ms the elapsed-time label reads
        // 00:30.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        host.settle(300);
        assertEquals("00:30", host.<android.widget.TextView>view("tv_time").getText().toString());
        host.click("btn_play");
        assertEquals(ShadowMediaPlayer.State.PAUSED, player(host).getState());
        host.click("btn_play");
        assertEquals(ShadowMediaPlayer.State.STARTED, player(host).getState());
        // Pausing once more and keeping this MediaPlayer lets the check below tell a resume from a
        // fresh start.
        MediaPlayer paused = ((PVMp3_Detail) host.click("btn_play").page()).meida_player;
        assertEquals("播放", host.click("iv_media").<TextView>view("tv_status").getText().toString());
        host.click("iv_status");
        assertSame(paused, ((PVMp3_Detail) host.page()).meida_player); // resumed, not started again
        assertEquals(ShadowMediaPlayer.State.STARTED, player(host).getState());
    }

    @Test
    public void playModeIsSavedAndTheMediaDialogSetsItToo() {
        Host host = detail().click("btn_play_mode");
        // One tap sets loop mode and saves it in AppConfig under key_playmode; the -1 default
        // exposes a missing value.
        assertEquals(PVMp3_Detail.play_mode_loop, AppConfig.get().getInt("key_playmode", -1));
        assertTrue(host.click("iv_media").view("iv_loop").isSelected());
        // The media dialog shows the saved mode, and its iv_rand changes and saves the mode as
        // well.
        host.click("iv_rand");
        assertEquals(PVMp3_Detail.play_mode_rand, AppConfig.get().getInt("key_playmode", -1));
        host.back();
        host.click(host.text(" 2. 爱莲说"));
        ImageView mode = host.view("btn_play_mode");
        // The next detail page opened takes its mode from the saved setting, as its button
        // drawable shows.
        assertEquals(R.drawable.play_rand, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loopModePlaysTheNextEntryWhenOneEnds() throws Exception {
        Host host = detail().click("btn_play_mode").click("btn_play");
        SeekBar bar = host.view("seek_bar");
        // Seeking to 99 and waiting 3000 ms lets the track end, so loop mode opens the next entry,
        // resource 9, and starts its mp3.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 99, true);
        host.settle(3000);
        assertTrue(shown(host).contains("爱莲说"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player(host).getState());
        assertEquals(DataSource.toDataSource(Host.server().base() + "/upload//resource/wz/9/mp3.mp3"), player(host).getDataSource());
    }

    @Test
    public void pageScriptOpensCharacterAndFilePagesThatReturnGoesBackFrom() throws Exception {
        // js calls the page script's bridge method with a JSON argument. submitCharInfo opens the
        // character page for 明 with the user's name and key in the address.
        Host host = detail().js("submitCharInfo", "{\"char_info\":\"明\"}");
        String url = shadowOf(host.<android.webkit.WebView>view("web_view")).getLastLoadedUrl();
        assertTrue(url.contains("/resource/hzzy/baopo/hanzi.html?Act=GetStudyInfoHZXX1&name=明&user=test&key="));
        assertTrue(page(url).contains("光明"));
        // btn_right3 returns from the character page to the entry's file page.
        host.click("btn_right3");
        assertTrue(page(host).contains("/resource/wz/8/file.html\n"));
        host.click("tv_menu4").js("submitFileInfo", "{\"file_info\":\"yw.html\"}");
        assertTrue(page(host).contains("/resource/wz/8/yw.html"));
        // Two more returns leave the file page and then the detail page, landing on the list.
        host.click("btn_right3").click("btn_right3");
        assertTrue(host.page() instanceof AbsPVList);
    }
}
