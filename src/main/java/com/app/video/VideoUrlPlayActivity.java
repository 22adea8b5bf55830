/*
 * Plays one video whose address arrives in the launching Intent's "url" extra and loads its
 * thumbnail with Glide from that address prefixed by a stored base URL. All Jzvd players are
 * released on pause and on destroy, so playback stops when the screen leaves the foreground, and a
 * back press goes to Jzvd first.
 */
package com.app.video;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.Jzvd;

import com.app.common.UserSession;
import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;
import com.obrora.video.MyJzvdStd;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 视频播放
 */
@ContentView(R.layout.activity_common_video)
public class VideoUrlPlayActivity extends BaseActivity {

    private Activity activity = VideoUrlPlayActivity.this;//本activity
    private String url = "";//视频地址
    private String urlPrefix = "";//视频前缀


    @ViewInject(R.id.jz_video)
    private MyJzvdStd videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to a direct lookup if the xUtils injection in the base class left the field
        // unset.
        if (videoPlayer == null) {
            videoPlayer = findViewById(R.id.jz_video);
        }
        // Null when the extra is absent; the isEmpty check below then skips player and thumbnail
        // setup.
        url = (String) getIntent().getSerializableExtra("url");
        urlPrefix = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setUp(url,"视频");
            Glide.with(this)
                    .load(urlPrefix + url)
                    .into(videoPlayer.thumbImageView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd handles the press itself, the activity is not closed.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
