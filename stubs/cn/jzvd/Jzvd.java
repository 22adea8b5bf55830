// Stand-in for the JZ video player's base class (cn.jzvd.Jzvd) over android.widget.VideoView:
// setUp names the media, a tap (or startVideo) plays or pauses it, and one player plays at a time.
package cn.jzvd;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public abstract class Jzvd extends FrameLayout implements View.OnClickListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    private static Jzvd CURRENT_JZVD;

    public int state = STATE_NORMAL;
    protected String url;
    protected String title;
    protected final VideoView videoView;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) return;
            int duration = videoView.getDuration(), position = videoView.getCurrentPosition();
            onProgress(duration > 0 ? (int) (position * 100L / duration) : 0, position, duration);
            postDelayed(this, 300);
        }
    };

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(mp -> reset());
        setOnClickListener(this);
    }

    /** A null url leaves the player empty. */
    public void setUp(String url, String title) {
        reset();
        this.url = url;
        this.title = title;
    }

    public void setUp(String url, String title, int screen) {
        // The screen argument is ignored here, unlike the JZ player, where it sets the screen mode
        // of the player.
        setUp(url, title);
    }

    public void startVideo() {
        if (TextUtils.isEmpty(url)) return;
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) CURRENT_JZVD.reset();
        CURRENT_JZVD = this;
        if (state == STATE_NORMAL) videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        state = STATE_PLAYING;
        onStateChanged();
        post(progressTask);
    }

    @Override
    public void onClick(View v) {
        if (state == STATE_PLAYING) {
            videoView.pause();
            state = STATE_PAUSE;
            onStateChanged();
        } else {
            startVideo();
        }
    }

    protected void reset() {
        videoView.stopPlayback();
        removeCallbacks(progressTask);
        state = STATE_NORMAL;
        onStateChanged();
    }

    protected void onStateChanged() {
    }

    /** Called every 300 ms while playing; progress in percent, times in ms. */
    public void onProgress(int progress, long position, long duration) {
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    /** True when a player took the back press to leave full screen; this stand-in plays inline only. */
    public static boolean backPress() {
        return false;
    }
}
