/*
 * Shows one item from a list of audio entries: its web pages load in a bridge web view, and its
 * mp3 plays through a MediaPlayer. playMedia starts an async prepare; once prepared, run() is
 * posted on the main handler and re-posts itself every 100 ms, turning the player position into a
 * percentage for onMediaProgress. onMediaProgress updates the time labels, the seek bar and the
 * page, and at 100 picks the next item by play mode (single, loop or random, saved under
 * "key_playmode"). Tabs and the JS bridge load pages and push them onto his_urls for a one-step
 * back. On a finishing detach the final cur_idx is reported through the callback.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.AppConfig;
import com.app.AppNetUtils;
import com.app.Constant;
import com.app.TheApp;
import com.app.beans.GlobalSearchBean;
import com.app.beans.Mp3Bean;
import com.app.beans.SearchBean;
import com.zenlenix.AbsBaseDialog;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torredor.gxjy.R;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVMp3_Detail extends BasePVMain implements Runnable {
    /**
     * Page history. loadData resets it to the item's base URL, and the bridge handlers insert at
     * index 0, so index 1 is the page before the current one.
     */
    protected final List<String> his_urls = new LinkedList<>();

    protected TextView[] tv_menus;
    protected View iv_media;
    /**
     * Items the user can move between; cur_idx indexes into it and is changed by prev/next, loop
     * and random modes.
     */
    protected final List<? extends Mp3Bean> list;
    protected int cur_idx;
    protected final ResultCallback callback;
    protected MediaPlayer meida_player = null;
    /**
     * Set true as soon as prepareAsync is requested, before playback really starts, and false on
     * pause or stop; PlayDialog reads it to pick its play/stop icon and label.
     */
    boolean is_playing = false;
    PlayDialog play_dialog;
    private BridgeWebView web_view;
    private SeekBar seek_bar;
    View seek_container;
    TextView tv_time, tv_time2;
    ImageView btn_play_mode, btn_play;

    /**
     * The mode values also index PlayDialog.ivs in the order single, loop, rand, so these numbers
     * must match that array order.
     */
    public static final int play_mode_single = 0;
    public static final int play_mode_loop = 1;
    public static final int play_mode_rand = 2;
    private int play_mode = play_mode_single;

    /**
     * Empty URLs are ignored, so the current page stays visible.
     */
    protected void loadUrl(final String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            web_view.loadUrl(url);
        } catch (Exception e) {
            MyLog.LOGE(e);
            web_view.loadUrl(url);
        }
    }

    /**
     * pos is a percentage from 0 to 100. For a 185000 ms track, max is 185 s and shows "03:05";
     * pos 40 gives sec = 185*40/100 = 74, shown as "01:14".
     */
    protected void onMediaProgress(final int pos) {
        // With no player, max is taken as 0, so the labels are cleared.
        final long max = meida_player == null ? 0 : (meida_player.getDuration() / 1000);
        if (max <= 0) {
            tv_time.setText(null);
            tv_time2.setText(null);
        }else{
            long s0 = max / 60;
            long s1 = max % 60;
            tv_time2.setText(String.format("%02d:%02d", s0, s1));

            long sec = max * pos / 100;
            s0 = sec / 60;
            s1 = sec % 60;
            tv_time.setText(String.format("%02d:%02d", s0, s1));
        }
        seek_bar.setProgress(pos);
        // 100 is passed from the completion listener. Each mode stops the finished player and
        // schedules playMedia 1.5 s later, after any new item's page has started loading.
        if (100 == pos) {
            // Single mode replays the same item, so cur_idx is left unchanged.
            if (play_mode == play_mode_single) {
                stopMedia();
                main_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMedia();
                    }
                }, 1500);
            } else if (play_mode == play_mode_loop) {
                // Loop mode wraps from the last item back to index 0.
                if (cur_idx == list.size() - 1) {
                    cur_idx = 0;
                } else {
                    cur_idx++;
                }
                stopMedia();
                loadData(0);
                main_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMedia();
                    }
                }, 1500);
            } else if (play_mode == play_mode_rand) {
                // Random mode can pick the item that just finished.
                cur_idx = Math.abs(new Random().nextInt()) % (list.size());
                stopMedia();
                loadData(0);
                main_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMedia();
                    }
                }, 1500);
            }
        }

        // Pushes the same percentage to the page through its global window.onPalyMp3Callback
        // function.
        if (web_view != null) {
            web_view.loadUrl("javascript:window.onPalyMp3Callback(" + pos + ");");
        }
    }

    /**
     * The list is kept as given, and cur_idx must be a valid index into it because loadData reads
     * it right away during view creation.
     */
    public PVMp3_Detail(MainActivity activity, List<? extends Mp3Bean> list, int cur_idx, ResultCallback callback) {
        super(activity);
        this.list = list;
        this.cur_idx = cur_idx;
        this.callback = callback;
    }

    /**
     * Only a finishing detach tears down. It stops audio, returns the index last shown in
     * callback.ret_obj, cancels the 100 ms poll and destroys the web view.
     */
    @Override
    public void onDetach(boolean finish) {
        super.onDetach(finish);
        if (finish) {
            stopMedia();
            if (callback != null) {
                callback.ret_obj = cur_idx;
                callback.onOk();
            }
            TheApp.main_handler.removeCallbacks(this);
            web_view.destroy();
        }
    }

    /**
     * Registers two bridge handlers the page calls with JSON data. Each builds a URL, records it
     * at the front of his_urls so back can return, and loads it.
     */
    private void initWebView() {
        //点击查汉字
        web_view.registerHandler("submitCharInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.LOGD("===========submitCharInfo：" + data);

                try {
                    JSONObject o = new JSONObject(data);
                    String hz = o.getString("char_info");
                    // The character value from "char_info" is appended to the query as received,
                    // without encoding.
                    String url = "/resource/hzzy/baopo/hanzi.html?Act=GetStudyInfoHZXX1&name=" + hz;
                    url = AppNetUtils.makeURL(url, true);

                    his_urls.add(0, url);
                    web_view.loadUrl(url);
                } catch (Exception e) {
                    MyLog.LOGE(e);
                }
            }
        });

        //点击文件链接，相对于拓展页面所在目录打开
        web_view.registerHandler("submitFileInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.LOGD("===========submitFileInfo：" + data);

                try {
                    JSONObject o = new JSONObject(data);
                    String hz = o.getString("file_info");

                    // The file name is resolved against the directory of the current item's KZ
                    // URL: ".../a/b/page.html" with "x.pdf" gives ".../a/b/x.pdf". A URL without
                    // "/" makes substring throw, which the catch logs.
                    String url = list.get(cur_idx).getKZUrl();
                    url = url.substring(0, url.lastIndexOf("/")) + "/" + hz;
                    url = AppNetUtils.makeURL(url, true);

                    his_urls.add(0, url);
                    web_view.loadUrl(url);
                } catch (Exception e) {
                    MyLog.LOGE(e);
                }
            }
        });

        // Caching is off so pages are fetched again on each load; JavaScript must be on for the
        // bridge and the progress callback.
        WebSettings s = web_view.getSettings();
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setJavaScriptEnabled(true);
    }

    @Override
    protected void createMainView(Context ctx) {
        super.createMainView(ctx);

        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time = (TextView) findViewById(R.id.tv_time);
        seek_container = findViewById(R.id.seek_container);
        btn_play_mode = (ImageView) findViewById(R.id.btn_play_mode);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        btn_play_mode.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        findViewById(R.id.btn_play_prev).setOnClickListener(this);
        findViewById(R.id.btn_play_next).setOnClickListener(this);
        // Restores the play mode saved by onClick, defaulting to single.
        play_mode = AppConfig.get().getInt("key_playmode", play_mode_single);
        updatePlayMode();

        updateRightBtn(2, new String[]{"上一篇", "下一篇",
                "",
                "返 回"});

        web_view = (BridgeWebView) findViewById(R.id.web_view);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        // Only user drags seek the player; setProgress calls from onMediaProgress report fromUser
        // false and are ignored here.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (meida_player != null) {
                        long max = meida_player.getDuration();
                        // The percentage becomes milliseconds, e.g. 185000 * 50 / 100 = 92500.
                        meida_player.seekTo((int) max * progress / 100);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Hidden until loadData finds that the item has an mp3.
        seek_container.setVisibility(View.GONE);
        iv_media = findViewById(R.id.iv_media);
        iv_media.setOnClickListener(this);

        // Tabs 0 to 3 select the page loadData shows. Tab 4 only changes the selection, because
        // loadData has no URL for index 4.
        tv_menus = new TextView[]{
                (TextView) findViewById(R.id.tv_menu1),
                (TextView) findViewById(R.id.tv_menu2),
                (TextView) findViewById(R.id.tv_menu3),
                (TextView) findViewById(R.id.tv_menu4),
                (TextView) findViewById(R.id.tv_menu5)
        };
        for (TextView tv_menu : tv_menus) {
            tv_menu.setOnClickListener(this);
        }

        // The handlers are registered before the first page loads so the page can call them.
        initWebView();
        loadData(0);
    }


    /**
     * Safe to call at any time; it returns at once when there is no player. Failures from stop or
     * release are swallowed so the reset after them always runs.
     */
    private void stopMedia() {
        if (meida_player == null) return;
        try {
            meida_player.stop();
        } catch (Throwable e) { }
        try {
            meida_player.release();
        } catch (Throwable e) { }

        iv_media.setEnabled(true);
        is_playing = false;
        meida_player = null;
        btn_play.setImageResource(R.drawable.play_go);

        // With the player now null, this clears the labels, sets the bar to 0 and sends 0 to the
        // page.
        onMediaProgress(0);
    }

    /**
     * Always plays the current item from the start; any previous player is released first.
     */
    private void playMedia() {
        final Mp3Bean data = list.get(cur_idx);
        stopMedia();
        try {
            meida_player = new MediaPlayer();
            // Completion reports 100 so the play mode can choose what comes next, then stops the
            // poll until the next prepare posts it again.
            meida_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    onMediaProgress(100);
                    TheApp.main_handler.removeCallbacks(PVMp3_Detail.this);
                    stopMedia();
                }
            });
            meida_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopMedia();
                    return false;
                }
            });
            // Playback and the 100 ms poll begin only once the async prepare finishes.
            meida_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                        onMediaProgress(0);
                        TheApp.main_handler.postDelayed(PVMp3_Detail.this, 100L);
                        iv_media.setEnabled(true);
                    } catch (Throwable e) {
                        tv_time.setText(null);
                        MyLog.LOGE(e);
                        Utils.toast("无法播放音频文件");
                        stopMedia();
                    }
                }
            });
            // The source URL is built from the item's mp3 path. A failure here or in prepareAsync
            // is caught below and resets the controls.
            meida_player.setDataSource(AppNetUtils.makeURL(data.getMp3()));
            meida_player.prepareAsync();
            // Marked playing before preparation ends, so a tap on btn_play in this window takes
            // the "player exists" branch.
            is_playing = true;
            btn_play.setImageResource(R.drawable.play_pause);
        } catch (Throwable e) {
            MyLog.LOGE(e);
            stopMedia();
            Utils.toast("无法播放音频文件");
            iv_media.setEnabled(true);
        }
    }

    /**
     * idx picks the page: 0 file_url, 1 yw_url, 2 zs_url, 3 getKZUrl(). A SearchBean without
     * file_url is first filled from the server, then this method runs again with the same idx.
     */
    protected void loadData(final int idx) {
        Mp3Bean d = list.get(cur_idx);

        if (d instanceof SearchBean) {
            final SearchBean dd = (SearchBean) d;
            if (TextUtils.isEmpty(d.file_url)) {
                act.showProgress();
                BackTask.post(new AppBackTask(act) {
                    @Override
                    public void parseJson(JSONObject jret) throws Exception {
                        // Only the first result is used; its URL and id fields are copied into the
                        // list's own bean so later loads skip the fetch.
                        JSONArray jary = jret.optJSONArray("data");
                        if (jary != null && jary.length() != 0) {
                            JSONObject jsub = jary.getJSONObject(0);
                            SearchBean bean = Constant.gson.fromJson(jsub.toString(), SearchBean.class);
                            dd.file_url = bean.file_url;
                            dd.mp3_url = bean.mp3_url;
                            dd.kz_url = bean.kz_url;
                            dd.id = bean.id;
                            dd.yw_url = bean.yw_url;
                            dd.zs_url = bean.zs_url;
                        }
                    }
                    // Maps the item type to the server's type code; any other type sends an empty
                    // code.
                    String getCode() {
                        String type = d.type;
                        String type2 = "";
                        if ("唐诗".equals(type)) type2 = "1";
                        else if ("宋词".equals(type)) type2 = "2";
                        else if ("其他".equals(type)) type2 = "4";
                        return type2;
                    }

                    @Override
                    public String getURL() {
                        String name = d.name;
                        String url = "";
                        // Global search results carry their own type1/type2 codes, so getCode is
                        // only used for other beans.
                        if (dd instanceof GlobalSearchBean) {
                            GlobalSearchBean gd = (GlobalSearchBean) dd;
                            url = "study/info/ajax.php?Act=GetStudyInfoWZZY1&type=" + gd.type1 + "&type2=" + gd.type2 + "&name="
                                    + URLEncoder.encode(gd.name);
                        } else {
                            url = "study/info/ajax.php?Act=GetStudyInfoWZZY1&type=" + getCode() + "&type2=&name="
                                    + URLEncoder.encode(name);
                        }
                        return url;
                    }

                    @Override
                    protected void onOk() {
                        // Re-entering only when file_url was filled prevents an endless fetch loop
                        // when the server returns nothing.
                        if (TextUtils.isEmpty(d.file_url)) {
                            Utils.toast("无法获取内容");
                        } else {
                            loadData(idx);
                        }
                    }
                });
                return;
            }
        }

        // Tab visibility follows which URLs the item has; tab 0 is shown only when at least one
        // alternate page exists to switch to.
        boolean has_mp3 = d.hasMp3();
        seek_container.setVisibility(has_mp3 ? View.VISIBLE : View.GONE);
        boolean has_yw = !TextUtils.isEmpty(d.yw_url);
        boolean has_zs = !TextUtils.isEmpty(d.zs_url);
        boolean has_kz = !TextUtils.isEmpty(d.getKZUrl());
        tv_menus[1].setVisibility(has_yw ? View.VISIBLE : View.GONE);
        tv_menus[2].setVisibility(has_zs ? View.VISIBLE : View.GONE);
        tv_menus[3].setVisibility(has_kz ? View.VISIBLE : View.GONE);
        tv_menus[0].setVisibility(has_yw || has_zs || has_kz ? View.VISIBLE : View.GONE);

        // Switching item or tab resets history to the page loaded here.
        his_urls.clear();
        String url = null;
        if (idx == 0) {
            url = AppNetUtils.makeURL(d.file_url);
        } else if (idx == 1) {
            url = AppNetUtils.makeURL(d.yw_url);
        } else if (idx == 2) {
            url = AppNetUtils.makeURL(d.zs_url);
        } else if (idx == 3) {
            url = AppNetUtils.makeURL(d.getKZUrl());
        }

        for (int i = 0; i < tv_menus.length; i++) {
            if (tv_menus[i] != null)
                tv_menus[i].setSelected(idx == i);
        }

        // With no URL the old page stays and history stays empty, so back is not consumed.
        if (TextUtils.isEmpty(url)) return;
        this.his_urls.add(url);
        loadUrl(url);
    }

    /**
     * Shows the icon for the current mode; any other value leaves the icon unchanged.
     */
    void updatePlayMode() {
        if (play_mode == play_mode_single) {
            btn_play_mode.setImageResource(R.drawable.play_single);
        } else if (play_mode == play_mode_loop) {
            btn_play_mode.setImageResource(R.drawable.play_loop);
        } else if (play_mode == play_mode_rand) {
            btn_play_mode.setImageResource(R.drawable.play_rand);
        }
    }

    @Override
    protected void onClick(int id, View v) {
        // Cycles single, loop, random, single, and saves the choice so later pages start in it.
        if (R.id.btn_play_mode == id) {
            if (play_mode == play_mode_single) {
                play_mode = play_mode_loop;
            } else if (play_mode == play_mode_loop) {
                play_mode = play_mode_rand;
            } else if (play_mode == play_mode_rand) {
                play_mode = play_mode_single;
            }
            AppConfig.get().setInt("key_playmode", play_mode);
            updatePlayMode();
        } else if (R.id.iv_single == id || R.id.iv_loop == id || R.id.iv_rand == id) {
            showPlayDialog(false);
            play_mode = R.id.iv_single == id ? play_mode_single : R.id.iv_loop == id ? play_mode_loop : play_mode_rand;
            AppConfig.get().setInt("key_playmode", play_mode);
            updatePlayMode();
        } else if (R.id.btn_play == id) {
            if (meida_player != null && meida_player.isPlaying()) {
                meida_player.pause();
                is_playing = false;
                btn_play.setImageResource(R.drawable.play_go);
            } else {
                if (meida_player != null) {
                    meida_player.start();
                    is_playing = true;
                    btn_play.setImageResource(R.drawable.play_pause);
                } else {
                    iv_media.setEnabled(false);
                    playMedia();
                }
            }
        } else if (R.id.iv_status == id) {
            showPlayDialog(false);
            if (meida_player != null && meida_player.isPlaying()) {
                stopMedia();
            } else if (meida_player != null && !is_playing) {
                // a paused player resumes where it stopped, as btn_play does
                onClick(R.id.btn_play, btn_play);
            } else {
                iv_media.setEnabled(false);
                playMedia();
            }
        } else if (iv_media == v) {
            showPlayDialog(true);
        } else if (R.id.btn_right1 == id
                || R.id.btn_play_prev == id) {
            if (cur_idx == 0) {
                Utils.toast("已经是第一个");
            } else {
                stopMedia();
                cur_idx--;
                loadData(0);
            }
        } else if (R.id.btn_right2 == id
                || R.id.btn_play_next == id) {
            if (cur_idx == list.size() - 1) {
                Utils.toast("已经是最后一个");
            } else {
                stopMedia();
                cur_idx++;
                loadData(0);
            }
        } else if (R.id.btn_right3 == id) {
            if (!onBackPressed()) {
                getPVC().pop();
            }
        } else {
            if (tv_menus[0] == v) {
                loadData(0);
            } else if (tv_menus[1] == v) {
                loadData(1);
            } else if (tv_menus[2] == v) {
                loadData(2);
            } else if (tv_menus[3] == v) {
                loadData(3);
            } else if (tv_menus[4] == v) {
                loadData(4);
            } else {
                super.onClick(id, v);
            }
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_mp3_detail;
    }

    /**
     * Removing any pending copy first keeps only one poll scheduled. Position 92500 of 185000 ms
     * gives 92500 * 100 / 185000 = 50. The poll keeps re-posting even while paused, until
     * completion or detach removes it.
     */
    public void run() {
        TheApp.main_handler.removeCallbacks(this);
        if (meida_player != null && meida_player.isPlaying()) {
            onMediaProgress(meida_player.getCurrentPosition() * 100
                    / meida_player.getDuration());
        }
        TheApp.main_handler.postDelayed(this, 100L);
    }

    /**
     * Back goes one page only. History [file, char, base] goes to char and becomes [char], so the
     * next back returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (his_urls.size() > 1) {
            String s = his_urls.get(1);
            his_urls.clear();
            his_urls.add(s);

            web_view.loadUrl(s);
            return true;
        }
        return false;
    }

    /**
     * Creates the dialog on first use, then only shows or dismisses it when its state differs.
     */
    void showPlayDialog(boolean show) {
        if (play_dialog == null) {
            play_dialog = new PlayDialog(act);
        }

        if (show) {
            if (!play_dialog.isShowing()) {
                play_dialog.show();
            }
        } else {
            if (play_dialog.isShowing()) {
                play_dialog.dismiss();
            }
        }
    }

    /**
     * Bottom dialog with play/stop and the three mode icons; every click is routed to the outer
     * onClick.
     */
    class PlayDialog extends AbsBaseDialog {
        final ImageView[] ivs;
        final ImageView iv_status;
        TextView tv_status;

        /**
         * Refreshes the selected mode and the play/stop state each time it opens, since both can
         * change while it is hidden.
         */
        @Override
        public void show() {
            for (int i = 0; i < ivs.length; i++) {
                ivs[i].setSelected(i == play_mode);
            }
            iv_status.setImageResource(is_playing ? R.drawable.icon_pause : R.drawable.icon_play);
            tv_status.setText(is_playing ? "停止" : "播放");
            super.show();
        }

        public PlayDialog(Context c) {
            super(c, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);

            setContentView(R.layout.dialog_mp3_media);

            iv_status = (ImageView) findViewById(R.id.iv_status);
            tv_status = (TextView) findViewById(R.id.tv_status);
            ivs = new ImageView[]{
                    (ImageView) findViewById(R.id.iv_single),
                    (ImageView) findViewById(R.id.iv_loop),
                    (ImageView) findViewById(R.id.iv_rand)
            };

            iv_status.setOnClickListener(PVMp3_Detail.this);
            for (ImageView iv : ivs) {
                iv.setOnClickListener(PVMp3_Detail.this);
            }
        }

        /**
         * Sets a transparent, wrap-content window at the bottom centre, with the screen behind it
         * dimmed to half.
         */
        @Override
        protected void init() {
            Window win = getWindow();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setWindowAnimations(R.style.alphaAnim);

            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            lp.dimAmount = 0.5f;
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setAttributes(lp);
        }
    }

}
