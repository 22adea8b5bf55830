/*
 * Shows one study record picked from a list, with tabs for main text, translation, notes, audio
 * and extension, and buttons that step to the previous or next record. onCreate reads the base URL
 * from the session and takes the record list and index from the intent extras "data" and
 * "position"; setupViews then loads the main text. Each tab click reads items.get(position) again.
 * It then loads urlPrefix plus that field's path in the web view, starts the mp3 or video player,
 * or shows the empty layout. Stepping marks the main-text tab again, changes position and loads
 * the new record's main text.
 */
package com.app.guoxue.study.xuexiao.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.app.common.UserSession;
import com.app.guoxue.study.xuexiao.model.XueXiaoItem;
import com.app.guoxue.study.xuexiao.list.XueXiaoXueXiListActivity;
import com.base.BaseStatusActivity;
import com.bumptech.glide.Glide;
import com.common.util.ActivityNavigator;
import com.common.util.Mp3Helper;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;
import com.obrora.video.JzvdStdMp3X;
import com.obrora.video.MyJzvdStd;
import com.obrora.webview.x5webview.X5WebView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 学校学习明细
 */
@ContentView(R.layout.activity_xuexiao_xuexi_detail)
public class XueXiaoXueXiDetailActivity extends BaseStatusActivity {

    /**
     * Holds this activity and serves as the Context for colours, navigation and Glide.
     */
    private Activity activity = this;

    @ViewInject(R.id.btn_zw)
    private Button btnZw;

    @ViewInject(R.id.btn_yw)
    private Button btnYw;

    @ViewInject(R.id.btn_zs)
    private Button btnZs;

    @ViewInject(R.id.btn_ld)
    private Button btnLd;

    @ViewInject(R.id.btn_kz)
    private Button btnKz;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyLayout;

    @ViewInject(R.id.web_content)
    private X5WebView webView;

    @ViewInject(R.id.jz_mp3)
    private JzvdStdMp3X mp3Player;

    @ViewInject(R.id.jz_video)
    private MyJzvdStd videoPlayer;

    //前缀URL地址
    private String urlPrefix = "";

    //课程明细列表
    private List<XueXiaoItem> items;

    //课程明细位置
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //前缀URL地址
        this.urlPrefix = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        // The list arrives as a Serializable under "data", where the list activity puts an
        // ArrayList. The cast is unchecked. A missing extra leaves items null, which setupViews
        // and the tab handlers test before indexing.
        this.items = (List<XueXiaoItem>) getIntent().getSerializableExtra("data");
        // Defaults to 0 when absent. It must be a valid index into items, because every handler
        // reads items.get(position).
        this.position = getIntent().getIntExtra("position", 0);
        setupViews();
    }

    /**
     * @Description: 初始化界面
     * @Params: []
     * @Return: void
     */
    private void setupViews() {
        initViews();
        // Relabels the four shared bottom buttons as previous, next, school system and back.
        firstButton.setText(R.string.shangyipian);
        secondButton.setText(R.string.xiayipian);
        thirdButton.setText(R.string.study_xuexiao_system);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);

        //选中第三个按钮
        selectThirdButton();
        //选中正文选项卡
        selectFirstTab();
        // Example: with three records and position 1, this loads urlPrefix +
        // items.get(1).file_url. An empty file_url, or a null or empty list, shows the empty
        // layout instead.
        if (items != null && items.size() > 0 && StringUtils.isNotEmpty(this.items.get(position).file_url)) {
            //正文
            showWebContent(this.items.get(position).file_url);
        } else {
            //为空
            showEmptyView();
        }
    }

    /**
     * @Description: 选中第一个选项卡
     * @Params: []
     * @Return: void
     */
    private void selectFirstTab() {
        setTabSelected(true, btnZw);
    }

    /**
     * @Description: 选中选项卡
     * @Params: [selected, button]
     * @Return: void
     */
    @SuppressLint("ResourceType")
    private void setTabSelected(boolean selected, Button button) {
        // true gives the selected colour and false the unselected one; the tab handlers call this
        // once for each of the five tabs.
        if (selected) {
            button.setTextColor(ContextCompat.getColor(activity, R.color.study_tssc_btn_select_color));
        } else {
            button.setTextColor(ContextCompat.getColor(activity, R.color.study_tssc_btn_unselect_color));
        }
    }

    /**
     * @Description: 控件点击事件处理
     * @Params: [v]
     * @Return: void
     */
    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_zw,
            R.id.btn_zs, R.id.btn_kz, R.id.btn_ld, R.id.btn_yw})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first://上一篇
                // Calls setUp with null on the mp3 player before moving to another record, the
                // same call onDestroy makes.
                mp3Player.setUp(null, null);
                selectFirstButton();
                resetTabs();
                // At index 0 it shows the toast and leaves position unchanged, but the bottom
                // button and tab colours have already been updated above.
                if (position <= 0) {
                    Utils.toast("已是第一篇!");
                    return;
                }
                position--;
                if (StringUtils.isNotEmpty(this.items.get(position).file_url)) {
                    showWebContent(this.items.get(position).file_url);
                } else {
                    showEmptyView();
                }
                break;
            case R.id.btn_two://下一篇
                mp3Player.setUp(null, null);
                selectSecondButton();
                resetTabs();
                // Stops at the last index. For example, with 5 records, position 4 shows the toast
                // and the record stays where it is.
                if (position >= 0 && position == this.items.size() - 1) {
                    Utils.toast("已是最后一篇!");
                    return;
                }
                // After the step, only the main text is loaded, which matches resetTabs marking
                // the main-text tab.
                position++;
                if (StringUtils.isNotEmpty(this.items.get(position).file_url)) {
                    showWebContent(this.items.get(position).file_url);
                } else {
                    showEmptyView();
                }
                break;
            case R.id.btn_three://学校系统
                selectThirdButton();
                break;
            case R.id.btn_four://返回
                selectFourthButton();
                // Sends the current record back to the study list under "XUEXIAO". That activity
                // uses its school_id and school_name as query values.
                Bundle bundle = new Bundle();
                bundle.putSerializable("XUEXIAO", this.items.get(position));
                ActivityNavigator.startActivity(activity, XueXiaoXueXiListActivity.class, bundle, true);
                break;
            // Each tab case marks its own button, unmarks the other four, then loads its own URL
            // field (file_url, yw_url, zs_url, kz_url) or shows the empty layout.
            case R.id.btn_zw://正文
                setTabSelected(true, btnZw);
                setTabSelected(false, btnYw);
                setTabSelected(false, btnZs);
                setTabSelected(false, btnLd);
                setTabSelected(false, btnKz);
                if (items != null && items.size() > 0 && StringUtils.isNotEmpty(this.items.get(position).file_url)) {
                    //显示正文
                    showWebContent(this.items.get(position).file_url);
                } else {
                    showEmptyView();
                }
                break;
            case R.id.btn_yw://译文
                setTabSelected(false, btnZw);
                setTabSelected(true, btnYw);
                setTabSelected(false, btnZs);
                setTabSelected(false, btnLd);
                setTabSelected(false, btnKz);
                if (items != null && items.size() > 0 && StringUtils.isNotEmpty(this.items.get(position).yw_url)) {
                    //显示译文
                    showWebContent(this.items.get(position).yw_url);
                } else {
                    showEmptyView();
                }
                break;
            case R.id.btn_zs://注释
                setTabSelected(false, btnZw);
                setTabSelected(false, btnYw);
                setTabSelected(true, btnZs);
                setTabSelected(false, btnLd);
                setTabSelected(false, btnKz);
                if (items != null && items.size() > 0 && StringUtils.isNotEmpty(this.items.get(position).zs_url)) {
                    //显示注释
                    showWebContent(this.items.get(position).zs_url);
                } else {
                    showEmptyView();
                }
                break;
            case R.id.btn_ld://音频
                setTabSelected(false, btnZw);
                setTabSelected(false, btnYw);
                setTabSelected(false, btnZs);
                setTabSelected(true, btnLd);
                setTabSelected(false, btnKz);
                // The audio tab passes mp3_url to playMedia, which picks the audio or video player
                // from the path itself.
                if (items != null && items.size() > 0 && StringUtils.isNotEmpty(this.items.get(position).mp3_url)) {
                    //播放音频
                    playMedia(this.items.get(position).mp3_url);
                } else {
                    showEmptyView();
                }
                break;
            case R.id.btn_kz://扩展
                setTabSelected(false, btnZw);
                setTabSelected(false, btnYw);
                setTabSelected(false, btnZs);
                setTabSelected(false, btnLd);
                setTabSelected(true, btnKz);
                if (items != null && items.size() > 0 && StringUtils.isNotEmpty(this.items.get(position).kz_url)) {
                    //显示扩展
                    showWebContent(this.items.get(position).kz_url);
                } else {
                    showEmptyView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 重置选项卡颜色
     * @Params: []
     * @Return: void
     */
    private void resetTabs() {
        //选中第1个按钮
        setButtonTextColor(this.activity, true, btnZw);
        // The other four tabs are set unselected through the base class helper, so after a step
        // only the main-text tab is marked.
        setButtonTextColor(this.activity, false, btnYw);
        setButtonTextColor(this.activity, false, btnZs);
        setButtonTextColor(this.activity, false, btnLd);
        setButtonTextColor(this.activity, false, btnKz);
    }

    /**
     * @Description: 正文页内容
     * @Params: [info]
     * @Return: void
     */
    private void showWebContent(String info) {
        // Hides both players and the empty layout so that only the web view shows. info is
        // appended to urlPrefix with no separator added, so the stored prefix and path must
        // already join correctly.
        webView.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        //原文
        webView.loadUrl(urlPrefix + info);
    }

    /**
     * @Description: 空页面
     * @Params: []
     * @Return: void
     */
    private void showEmptyView() {
        // Leaves only the empty layout visible.
        emptyLayout.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    /**
     * @Description: 播放音频
     * @Params: [info]
     * @Return: void
     */
    private void playMedia(String info) {
        // If info matches neither the mp3 check nor the video check, only the web view and empty
        // layout are hidden, and both players keep their earlier visibility.
        webView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        if (StringUtils.isNotEmpty(info)) {
            if (Mp3Helper.isMp3(info)) {//音频
                mp3Player.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                // The player receives the full URL built from urlPrefix plus the relative path.
                playMp3(urlPrefix + info);
            } else if (Mp3Helper.isVideo(info)) {//视频
                videoPlayer.setVisibility(View.VISIBLE);
                mp3Player.setVisibility(View.GONE);
                playVideo(urlPrefix + info);
            }
        }
    }


    /**
     * 播放MP3
     */
    private void playMp3(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The record name at the current position becomes the player title, and Glide is given
            // the same URL as the thumbnail source.
            mp3Player.setUp(url, items.get(position).name, 1);
            Glide.with(activity).load(url).into(mp3Player.thumbImageView);
        } else {
            Utils.toast("文件URL路径为空!");
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Same as playMp3, but on the video player; Glide takes the activity itself here.
            videoPlayer.setUp(url, items.get(position).name, 1);
            Glide.with(this).load(url).into(videoPlayer.thumbImageView);
        } else {
            Utils.toast("文件URL路径为空!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception thrown while resetting the player during teardown is caught and ignored.
        if (mp3Player != null) {
            try {
                mp3Player.setUp(null, null);
            } catch (Exception e) {
            }
        }
    }
}
