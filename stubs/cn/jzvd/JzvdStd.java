// Stand-in for the JZ video player's standard UI (cn.jzvd.JzvdStd): a cover image shown until playback
// starts, and a play/pause sign.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * Unlike the real JzvdStd's full inflated controls, only a cover image and play sign exist here.
 */
public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    public ImageView startButton;

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateChanged();
    }

    @Override
    protected void onStateChanged() {
        if (thumbImageView == null) return;
        thumbImageView.setVisibility(state == STATE_NORMAL ? VISIBLE : GONE);
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
