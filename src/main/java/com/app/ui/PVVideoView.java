/*
 * Plays a list of video URLs one at a time, starting at a given position, with two side buttons
 * stepping backward and forward. loadData stops the current playback, hides the view and shows a
 * spinner. After a 100 ms delay on the main handler, it shows the view again and starts the item
 * at cur_idx. The spinner is hidden when rendering starts or on an error. On a final detach,
 * playback stops and the optional callback receives the last index in ret_obj before its onOk
 * runs.
 */
package com.app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.app.AppNetUtils;
import com.app.TheApp;
import com.app.beans.IURLBean;
import com.zenlenix.MyLog;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.util.List;

public class PVVideoView extends BasePVMain {
    private VideoView video_view;
    private ProgressBar progress_bar;
    private MediaController media_controller;
    private final List<? extends IURLBean> list;
    /**
     * Index into list of the item being played; the buttons in onClick only move it between 0 and
     * size minus 1.
     */
    private int cur_idx;
    private final ResultCallback callback;

    public PVVideoView(MainActivity act, List<? extends IURLBean> list, int pos, ResultCallback callback) {
        super(act);
        this.list = list;
        this.cur_idx = pos;
        this.callback = callback;
    }

    @Override
    public void onDetach(boolean finish) {
        super.onDetach(finish);
        if (finish) {
            // This runs only on a final detach (finish true); a detach with false leaves the
            // player as it is.
            video_view.stopPlayback();
            if (callback != null) {
                callback.ret_obj = cur_idx;
                callback.onOk();
            }
        }
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        progress_bar = findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);

        video_view = findViewById(R.id.video_view);
        media_controller = new MediaController(act);

        video_view.setMediaController(media_controller);

        video_view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    progress_bar.setVisibility(View.GONE);
                }
                // Returning true marks every info event as handled.
                return true;
            }
        });

        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Utils.toast("无法播放视频");
                progress_bar.setVisibility(View.GONE);
                return true;
            }
        });

        loadData(0);
    }

    private void loadData(int requestCode) {

        try {
            // Reading the item first means a bad index throws into the catch before any view state
            // changes.
            IURLBean bean = list.get(cur_idx);

            progress_bar.setVisibility(View.VISIBLE);
            video_view.stopPlayback();
            video_view.seekTo(0);
            video_view.setVisibility(View.GONE);

            // Runs 100 ms later; the item is already held in bean, so a later change to cur_idx
            // does not alter which URL this run loads.
            TheApp.main_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    video_view.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(AppNetUtils.makeURL(bean.getURL()));
                    video_view.setVideoURI(uri);
                    video_view.start();
                }
            }, 100);

        } catch (Exception e) {
            MyLog.LOGE(e);

            Utils.toast("无法播放视频");
        }
    }

    @Override
    protected void onClick(int id, View view) {
        if (right_btns[0] == view) {
            if (cur_idx == 0) {
                Utils.toast("已经是第一个");
            } else {
                cur_idx--;
                loadData(0);
            }
        } else if (right_btns[1] == view) {
            // With 5 items and cur_idx 4 this toasts that it is the last item; with cur_idx 3 it
            // moves to 4 and reloads.
            if (cur_idx == list.size() - 1) {
                Utils.toast("已经是最后一个");
            } else {
                cur_idx++;
                loadData(0);
            }
        } else super.onClick(id, view);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_video_view;
    }
}
