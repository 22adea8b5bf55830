/*
 * Plays one video in a test player whose URL is built from the "gxjy.server" system property, with
 * a fixed fallback address. Glide loads its thumbnail from a remote image. All videos are released
 * when the activity pauses, and the player gets the first chance to handle the back key.
 */
package com.test.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;
import com.obrora.video.MyJzvdStd;

public class ActivityTest extends AppCompatActivity {

    MyJzvdStd videoPlayer;
    /**
     * The server part can be overridden through the system property without changing the path.
     */
    String videoUrl = System.getProperty("gxjy.server", "http://203.0.113.10:40402") + "/upload//resource/wymp/speech/330003.swa";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);
        videoPlayer = (MyJzvdStd) findViewById(R.id.jz_video);

        videoPlayer.setUp(videoUrl, "饺子快长大");
        Glide.with(this)
                .load("http://jzvd-pic.example/jzvd-pic/1bb2ebbe-140d-4e2e-abd2-9e7e564f71ac.png")
                .into(videoPlayer.thumbImageView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
