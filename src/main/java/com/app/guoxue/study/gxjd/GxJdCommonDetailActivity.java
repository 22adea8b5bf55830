/*
 * Reads one classic article out of the list the list screen passed in, using the extras data,
 * position, name and typeCode. Every relative URL is prefixed with the base path stored in
 * UserSession. Tabs show the original text, translation, notes and extension pages in a
 * BridgeWebView and play recitation audio in a JzvdStdMp3X player. loadWebContent, playMp3 and
 * showNoData switch which of the web view, player and no-data panel is visible. The first two bar
 * buttons step back and forward through the list and reset the tabs. The fourth reopens the list
 * with typeCode and name. Two JS bridge handlers send page data on to GxjdZdActivity.
 */
package com.app.guoxue.study.gxjd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.app.common.UserSession;
import com.app.guoxue.study.gxjd.model.GxJdItem;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Mp3Helper;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torredor.gxjy.R;
import com.obrora.video.JzvdStdMp3X;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 国学经典详情
 */
@ContentView(R.layout.activity_gxjd_detail)
public class GxJdCommonDetailActivity extends BaseStatusActivity {

    private Activity activity;
    /**
     * Holds the whole list from the list screen, so previous and next can move without a request.
     * Every tab reads one URL field of dataList.get(position).
     */
    private List<GxJdItem> dataList;
    private String name;
    private String typeCode;
    /**
     * Index of the article being shown. Previous and next keep it within 0 to size-1.
     */
    private int position;
    @ViewInject(R.id.btn_zw)
    private Button zwButton;
    @ViewInject(R.id.btn_yw)
    private Button ywButton;
    @ViewInject(R.id.btn_zs)
    private Button zsButton;
    @ViewInject(R.id.btn_bs)
    private Button bsButton;
    @ViewInject(R.id.btn_langdu)
    private Button langduButton;
    @ViewInject(R.id.btn_kuozhan)
    private Button kuozhanButton;
    @ViewInject(R.id.btn_lyjy)
    private Button lyjyButton;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.web_content)
    private BridgeWebView webContent;
    @ViewInject(R.id.jz_mp3)
    private JzvdStdMp3X mp3Player;

    /**
     * Prefix joined to each relative path by plain concatenation. It stays empty when UserSession
     * has no stored value, and then only the relative path is loaded.
     */
    private String basePath = "";
    private String emptyText = "";

    public GxJdCommonDetailActivity(){
        this.activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupViews because the first loadWebContent call there already uses the
        // prefix.
        basePath = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        // getSerializableExtra returns null when the extra is absent, which is why the later reads
        // are guarded by a null and size check.
        dataList = (List<GxJdItem>)getIntent().getSerializableExtra("data");
        // Defaults to the first article when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        name = getIntent().getStringExtra("name");
        typeCode = getIntent().getStringExtra("typeCode");
        setupViews();
    }

    private void setupViews() {
        initViews();

        firstButton.setText(R.string.shangyipian);
        secondButton.setText(R.string.xiayipian);
        // The third bar label follows the current article's type_id. "2" and "1" pick their own
        // strings, and any other value keeps the inherited label.
        if (null != dataList && dataList.size() > 0) {
            if ("2".equals(dataList.get(position).type_id)) {
                thirdButton.setText(R.string.study_gxjd_sxyd);
            } else if ("1".equals(dataList.get(position).type_id)) {
                thirdButton.setText(R.string.study_gxjd_qmdw);
            }
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();
        // Colours the 正文 tab as selected, matching the file_url page loaded below.
        selectDefaultTab();

        // The extra 论语 tab is shown only when the current item has a non-empty type_name and its
        // name is exactly 论语. This runs once here, so the tab's visibility does not follow later
        // previous or next moves.
        if (null != dataList && dataList.size() > 0 && !TextUtils.isEmpty(dataList.get(position).type_name)
                && dataList.get(position).name.equals("论语")) {
            lyjyButton.setVisibility(View.VISIBLE);
        }
        // The opening view is the original text (file_url). An empty or missing URL shows the
        // no-data panel instead.
        if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).file_url)) {
            loadWebContent(dataList.get(position).file_url);
        } else {
            showNoData();
        }

        // Handlers are registered once, after the first page starts loading. The bridge calls them
        // whenever page script invokes these names.
        registerJsHandlers();
    }

    private void registerJsHandlers(){
        // Expects JSON with a char_info field and forwards it under the key submitCharInfo.
        // optString gives "" when the field is absent. Malformed JSON is only printed, and nothing
        // opens.
        webContent.registerHandler("submitCharInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "===========js返回：" + data);
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    bundle.putString("submitCharInfo", object.optString("char_info"));
                    ActivityNavigator.startActivity(activity, GxjdZdActivity.class, bundle, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Resolves a file name from the page against the folder of the article's zpsx_url. For
        // zpsx_url "a/b/kz.html" and file_info "x.mp3", lastIndexOf gives 3, the prefix is "a/b/",
        // and the result is "a/b/x.mp3". With no slash, lastIndexOf returns -1, the prefix is
        // empty, and file_info is passed unchanged.
        webContent.registerHandler("submitFileInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "===========submitFileInfo js返回：" + data);
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    // the file sits in the folder of the article's 扩展 page
                    String kzUrl = dataList.get(position).zpsx_url;
                    bundle.putString("file_info", kzUrl.substring(0, kzUrl.lastIndexOf("/") + 1) + object.optString("file_info"));
                    ActivityNavigator.startActivity(activity, GxjdZdActivity.class, bundle, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void selectDefaultTab(){
        setButtonSelected(true, zwButton);
    }

    @SuppressLint("ResourceType")
    private void setButtonSelected(boolean selected, Button button){
        if (selected) {
            button.setTextColor(ContextCompat.getColor(activity, R.color.study_tssc_btn_select_color));
        } else {
            button.setTextColor(ContextCompat.getColor(activity, R.color.study_tssc_btn_unselect_color));
        }
    }

    @Event(value={R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.btn_zw, R.id.btn_yw, R.id.btn_zs, R.id.btn_bs, R.id.btn_langdu, R.id.btn_kuozhan, R.id.btn_lyjy})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                // Clears the player's current audio before the article changes, so the old
                // recording is not left loaded.
                mp3Player.setUp(null, null);
                selectFirstButton();
                // Recolours the tabs so 正文 is selected, because the page loaded after the move is
                // the new article's file_url.
                resetTabs();
                // At index 0 a toast is shown and the method returns. The current page stays on
                // screen, though the player was already cleared.
                if (position <= 0) {
                    Utils.toast("已是第一篇!");
                    return;
                } else {
                    position--;
                }
                // Unlike the tab clicks, there is no empty check here, so an empty file_url loads
                // basePath on its own.
                loadWebContent(dataList.get(position).file_url);
                break;
            case R.id.btn_two:
                mp3Player.setUp(null, null);
                selectSecondButton();
                resetTabs();
                // With 5 items, position 4 is the last and stops here. A null list is also treated
                // as being at the end.
                if (null == dataList || position >= dataList.size() - 1) {
                    Utils.toast("已是最后一篇!");
                    return;
                } else {
                    position++;
                }
                loadWebContent(dataList.get(position).file_url);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            // Returns to the list screen with the same typeCode and name, so it can request the
            // same list again.
            case R.id.btn_four:
                selectFourthButton();
                Bundle bundle = new Bundle();
                bundle.putString("typeCode", typeCode);
                bundle.putString("name", name);
                ActivityNavigator.startActivity(activity, GxJdCommonList2Activity.class, bundle, true);
                break;
            // Each tab case colours itself selected and the six others unselected, then loads its
            // own URL field or shows the no-data panel. Adding a tab means adding a line for it in
            // every case and in resetTabs.
            case R.id.btn_zw:
                setButtonSelected(true, zwButton);
                setButtonSelected(false, ywButton);
                setButtonSelected(false, zsButton);
                setButtonSelected(false, bsButton);
                setButtonSelected(false, langduButton);
                setButtonSelected(false, kuozhanButton);
                setButtonSelected(false, lyjyButton);
                if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).file_url)) {
                    loadWebContent(dataList.get(position).file_url);
                } else {
                    showNoData();
                }
                break;
            case R.id.btn_yw:
                setButtonSelected(false, zwButton);
                setButtonSelected(true, ywButton);
                setButtonSelected(false, zsButton);
                setButtonSelected(false, bsButton);
                setButtonSelected(false, langduButton);
                setButtonSelected(false, kuozhanButton);
                setButtonSelected(false, lyjyButton);
                if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).yw_url)) {
                    loadWebContent(dataList.get(position).yw_url);
                } else {
                    showNoData();
                }
                break;
            case R.id.btn_zs:
                setButtonSelected(false, zwButton);
                setButtonSelected(false, ywButton);
                setButtonSelected(true, zsButton);
                setButtonSelected(false, bsButton);
                setButtonSelected(false, langduButton);
                setButtonSelected(false, kuozhanButton);
                setButtonSelected(false, lyjyButton);
                if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).zs_url)) {
                    loadWebContent(dataList.get(position).zs_url);
                } else {
                    showNoData();
                }
                break;
            // 拼音 (bs) and 朗读 both play mp3_url. They differ only in which button is coloured.
            case R.id.btn_bs:
                setButtonSelected(false, zwButton);
                setButtonSelected(false, ywButton);
                setButtonSelected(false, zsButton);
                setButtonSelected(true, bsButton);
                setButtonSelected(false, langduButton);
                setButtonSelected(false, kuozhanButton);
                setButtonSelected(false, lyjyButton);
                if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).mp3_url)) {
                    playMp3(dataList.get(position).mp3_url);
                } else {
                    showNoData();
                }
                break;
            case R.id.btn_langdu:
                setButtonSelected(false, zwButton);
                setButtonSelected(false, ywButton);
                setButtonSelected(false, zsButton);
                setButtonSelected(false, bsButton);
                setButtonSelected(true, langduButton);
                setButtonSelected(false, kuozhanButton);
                setButtonSelected(false, lyjyButton);
                if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).mp3_url)) {
                    playMp3(dataList.get(position).mp3_url);
                } else {
                    showNoData();
                }
                break;
            // The extension page comes from zpsx_url, the same URL whose folder submitFileInfo
            // resolves file names against.
            case R.id.btn_kuozhan:
                setButtonSelected(false, zwButton);
                setButtonSelected(false, ywButton);
                setButtonSelected(false, zsButton);
                setButtonSelected(false, bsButton);
                setButtonSelected(false, langduButton);
                setButtonSelected(true, kuozhanButton);
                setButtonSelected(false, lyjyButton);
                if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).zpsx_url)) {
                    loadWebContent(dataList.get(position).zpsx_url);
                } else {
                    showNoData();
                }
                break;
            case R.id.btn_lyjy:
                setButtonSelected(false, zwButton);
                setButtonSelected(false, ywButton);
                setButtonSelected(false, zsButton);
                setButtonSelected(false, bsButton);
                setButtonSelected(false, langduButton);
                setButtonSelected(false, kuozhanButton);
                setButtonSelected(true, lyjyButton);
                if (null != dataList && dataList.size() > 0 && StringUtils.isNotEmpty(dataList.get(position).zzjj_url)) {
                    loadWebContent(dataList.get(position).zzjj_url);
                } else {
                    showNoData();
                }
                break;
        }
    }
    /**
     * Uses the inherited setButtonTextColor rather than setButtonSelected to put the colouring
     * back to 正文 selected.
     */
    private void resetTabs(){
        setButtonTextColor(activity, true, zwButton);
        setButtonTextColor(activity, false, ywButton);
        setButtonTextColor(activity, false, zsButton);
        setButtonTextColor(activity, false, langduButton);
        setButtonTextColor(activity, false, bsButton);
        setButtonTextColor(activity, false, kuozhanButton);
        setButtonTextColor(activity, false, lyjyButton);
    }

    /**
     * The URL is built by string concatenation, so basePath must end with a separator or filePath
     * must start with one.
     */
    private void loadWebContent(String filePath){
        webContent.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        webContent.loadUrl(basePath + filePath);
    }

    private void showNoData(){
        noDataLayout.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        webContent.setVisibility(View.GONE);
    }


    /**
     * The player is shown only when Mp3Helper.isMp3 accepts the URL. Otherwise the web view,
     * player and no-data panel are all left hidden.
     */
    private void playMp3(String mp3Url){
        webContent.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(mp3Url) && Mp3Helper.isMp3(mp3Url)) {
            mp3Player.setVisibility(View.VISIBLE);
            setupPlayer(basePath + mp3Url);
        }
    }

    /**
     * playUrl is basePath plus a non-empty mp3Url, so it is non-empty whenever it comes from
     * playMp3. The title is the current article's name.
     */
    private void setupPlayer(String playUrl) {
        if (!TextUtils.isEmpty(playUrl)) {
            // 播放url、标题名称
            mp3Player.setUp(playUrl, dataList.get(position).name);
        } else {
            Utils.toast("文件URL路径为空!");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops the recitation when the screen is left.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // While Jzvd.backPress() returns true, the back press is consumed here and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
