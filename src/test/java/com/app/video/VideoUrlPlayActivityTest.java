/*
 * play is the shared check for screens that hold a Jzvd player: it clicks the player, requires
 * STATE_PLAYING and reads the URI handed to its VideoView child through Robolectric's shadow. The
 * test here starts VideoUrlPlayActivity directly with a "url" extra.
 */
package com.app.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.app.Host;
import com.app.ServerBase;
import com.torredor.gxjy.R;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing opens VideoUrlPlayActivity; started with a URL, a tap on its player plays that URL. */
@RunWith(RobolectricTestRunner.class)
public class VideoUrlPlayActivityTest extends ServerBase {
    /** Taps the screen's player and returns what its video view plays. */
    public static String play(Activity activity) {
        Jzvd player = activity.findViewById(R.id.jz_video);
        player.performClick();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // Only direct children are searched; the first VideoView found answers, and a player
        // without one fails the test.
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof VideoView) return shadowOf((VideoView) player.getChildAt(i)).getVideoURIString();
        }
        throw new AssertionError("no video view");
    }

    @Test
    public void playsTheUrlItIsStartedWith() {
        // The URL points at the test server's base, so the value read back must match it character
        // for character.
        String url = Host.server().base() + "/upload/resource/zyzj/1/url.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUrlPlayActivity.class).putExtra("url", url);
        assertEquals(url, play(Robolectric.buildActivity(VideoUrlPlayActivity.class, intent).setup().get()));
    }
}
