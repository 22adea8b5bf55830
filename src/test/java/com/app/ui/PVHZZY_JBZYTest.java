/*
 * Compares the pictures and videos the 汉字字源 pages show with what the server serves for the same
 * paths. Native graphics mode makes Robolectric decode real pixels, so Bitmap.sameAs can compare
 * the shown image with one fetched directly. The image test steps through a topic's grid, its two
 * tabs and the next item, and the video test checks the player's address and state.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.app.Host;
import com.app.ServerBase;
import com.torredor.gxjy.R;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/** 汉字字源 — 基本字源 topics → grid → image detail (two tabs); 字源专讲 topics → grid → video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PVHZZY_JBZYTest extends ServerBase {
    /** The picture the stand-in serves under /upload at this path. */
    static Bitmap picture(String path) throws Exception {
        // Fetches the file under the server's /upload root and decodes it into a Bitmap.
        try (InputStream in = new URL(Host.server().base() + "/upload" + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static Bitmap shown(Host host) {
        return ((BitmapDrawable) host.<ImageView>view("iv_content").getDrawable()).getBitmap();
    }

    @Test
    public void topicGridOpensTheImageDetailWithItsTwoTabsAndMarksTheLastShown() throws Exception {
        // The second tv_menu1 picks the topic inside 基本字源, and its first grid item is resource 3.
        Host host = tile("iv_hzzy").click("tv_menu1").click("tv_menu1").click("iv_content"); // 和器物相关: 刀, 皿
        assertTrue(picture("/resource/jbzy/3/zy.png").sameAs(shown(host)));
        assertTrue(picture("/resource/jbzy/3/lz.png").sameAs(shown(host.click("tv_menu2"))));
        // btn_right2 moves on to resource 4 and shows its zy picture, not the lz tab that was
        // open.
        assertTrue(picture("/resource/jbzy/4/zy.png").sameAs(shown(host.click("btn_right2"))));
        GridView grid = host.back().view("grid_view");
        // Item 4 was shown last, so the second grid cell is marked.
        assertEquals(R.drawable.bg_red_rect, shadowOf(grid.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void lectureGridOpensTheVideo() {
        Host host = tile("iv_hzzy").click("tv_menu2").click("tv_menu3").click("iv_content"); // 和身体相关: 说“目”, 说“口”
        ShadowVideoView video = shadowOf(host.<VideoView>view("video_view"));
        // The double slash comes from appending a path that already starts with / to /upload/.
        // Playback starts without a tap.
        assertEquals(Host.server().base() + "/upload//resource/zyzj/1/url.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        host.click("btn_right2");
        assertEquals(Host.server().base() + "/upload//resource/zyzj/2/url.mp4", video.getVideoURIString());
    }
}
