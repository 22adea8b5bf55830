/*
 * Shows one entry picked from a list that arrives in the intent. It fetches that entry's detail
 * records from the server, then either shows one of the record's page URLs in a JS-bridge web view
 * or plays its media in an mp3 or video player. The intent carries the list, the position and the
 * flag. The previous and next buttons move the position and request again. Every resource button
 * reads only the first detail record stored by the last successful request. Pages can call two
 * bridge handlers, which open TsScDetailZdActivity and pass along the same list, position, flag
 * and detail list.
 */
package com.app.guoxue.study.tssc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.api.ApiConfig;
import com.app.common.UserSession;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.tssc.model.TsScItem;
import com.app.guoxue.study.tssc.model.TsScResponse;
import com.base.BaseStatusActivity;
import com.zenlenix.MyLog;
import com.bumptech.glide.Glide;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.Mp3Helper;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.obrora.video.JzvdStdMp3X;
import com.obrora.video.MyJzvdStd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set by the xUtils annotation. Implementing ProgressListener lets the mp3 player
 * report progress to onProgress.
 */
@ContentView(R.layout.activity_tssc_detail)
public class TsScDetailActivity extends BaseStatusActivity implements JzvdStdMp3X.ProgressListener {

    /**
     * The view fields below are filled by xUtils injection by id before onCreate's own code runs,
     * so they can be used right after super.onCreate.
     */
    @ViewInject(R.id.btn_zw)
    private Button fileButton;
    @ViewInject(R.id.btn_yw)
    private Button ywButton;
    @ViewInject(R.id.btn_zs)
    private Button zsButton;
    @ViewInject(R.id.btn_ld)
    private Button readButton;
    @ViewInject(R.id.btn_bs)
    private Button reciteButton;
    @ViewInject(R.id.btn_kz)
    private Button exerciseButton;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.web_content)
    private BridgeWebView contentWebView;
    @ViewInject(R.id.jz_mp3)
    private JzvdStdMp3X mp3Player;
    @ViewInject(R.id.jz_video)
    private MyJzvdStd videoPlayer;

    private Activity activity = this;
    /**
     * The entries handed in by the list screen. position is an index into this list.
     */
    private List<TsScItem> itemList;
    /**
     * Set to null and replaced only when a request returns the success code. Every tab reads
     * element 0 of it.
     */
    private List<TsScItem> detailList;
    private String type;
    /**
     * Holds the code sent as the request's type parameter. It stays null when the type label is
     * none of the three checked in onCreate.
     */
    private String typeCode;
    private String name;
    private int position;
    /**
     * Prefixed to every relative page or media URL before loading.
     */
    private String baseUrl = "";
    /**
     * Chooses which list screen the back button reopens. It is also forwarded unchanged to the
     * next screen.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the base URL from the session. The empty default means relative URLs are loaded as
        // they are.
        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW",
                UserSession.KEY_BASE_URL, "");

        // When the list is non-empty, position must be a valid index, because it is read unchecked
        // below and its item supplies type and name.
        itemList = (List<TsScItem>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        flag = getIntent().getStringExtra("flag");

        if (null != itemList && itemList.size() > 0) {
            type = itemList.get(position).type;
            name = itemList.get(position).name;
            // Maps the item's type label to the request code "1", "2" or "4". Any other label
            // leaves typeCode null.
            if ("唐诗".equals(type)) {
                typeCode = "1";
            } else if ("宋词".equals(type)) {
                typeCode = "2";
            }else if ("其他".equals(type)) {
                typeCode = "4";
            }
        }

        setupViews();
        // The first request starts here. If the intent carried no list, both typeCode and name are
        // null and the request is still sent.
        requestDetail(typeCode, name);

        /**
         * 注册js回调接口
         */
        contentWebView.registerHandler("submitCharInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "===========js返回：" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("data", (ArrayList<TsScItem>) itemList);
                    bundle.putSerializable("detailData", (ArrayList<TsScItem>) detailList);
                    bundle.putString("flag", TsScDetailActivity.this.flag);
                    // Only the char_info value is forwarded. optString gives an empty string when
                    // the key is absent, and TsScDetailZdActivity then skips its character page.
                    bundle.putString("submitCharInfo", object.optString("char_info"));
                    ActivityNavigator.startActivity(activity, TsScDetailZdActivity.class, bundle, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        contentWebView.registerHandler("submitFileInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "===========submitFileInfo js返回：" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("data", (ArrayList<TsScItem>) itemList);
                    bundle.putSerializable("detailData", (ArrayList<TsScItem>) detailList);
                    bundle.putString("flag", TsScDetailActivity.this.flag);
                    // Forwards file_info under the key that TsScDetailZdActivity reads for the
                    // exercise-folder file.
                    bundle.putString("file_info", object.optString("file_info"));
                    ActivityNavigator.startActivity(activity, TsScDetailZdActivity.class, bundle, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * initViews from the base class supplies the four navigation buttons. The third button's label
     * follows the type. fileButton starts highlighted, matching the file_url page that a
     * successful request loads.
     */
    private void setupViews() {
        initViews();
        firstButton.setText(R.string.shangyipian);
        secondButton.setText(R.string.xiayipian);
        if ("唐诗".equals(type)) {
            thirdButton.setText(R.string.study_tssc_ts);
        } else if ("宋词".equals(type)) {
            thirdButton.setText(R.string.study_tssc_sc);
        } else if ("其他".equals(type)) {
            thirdButton.setText(R.string.study_tssc_qt);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();

        setButtonTextColor(activity, true, fileButton);

        // Without this registration onProgress is never called and pages get no mp3 progress.
        mp3Player.setProgressListener(this);
    }

    @Event(value = {R.id.btn_first,
            R.id.btn_two,
            R.id.btn_three,
            R.id.btn_four,
            R.id.btn_zw,
            R.id.btn_zs,
            R.id.btn_yw,
            R.id.btn_ld,
            R.id.btn_bs,
            R.id.btn_kz})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                // The player is reset before the bounds check, so it happens even when the toast
                // ends the click.
                mp3Player.setUp(null, null);
                selectFirstButton();
                resetButtons();
                // With position 0 the toast shows and the entry stays. With position 3 the
                // position becomes 2 and the name of item 2 is requested.
                if (position <= 0) {
                    Utils.toast("已是第一篇!");
                    return;
                }
                position -= 1;
                // The tabs were reset above because a successful response shows the new entry's
                // file_url page, which belongs to fileButton.
                requestDetail(typeCode, itemList.get(position).name);
                break;

            case R.id.btn_two:
                mp3Player.setUp(null, null);
                selectSecondButton();
                resetButtons();

                // The last index is size() - 1. With 5 entries, position 4 shows the toast and
                // stays at 4, as does any position with no list.
                if (itemList == null || position >= itemList.size() - 1) {
                    Utils.toast("已是最后一篇!");
                    return;
                }
                position += 1;
                requestDetail(typeCode, itemList.get(position).name);
                break;

            case R.id.btn_three:
                selectThirdButton();
                break;

            case R.id.btn_four:
                selectFourthButton();

                Bundle bundle = new Bundle();
                // The list screen gets the code and type label. A flag other than the two checked
                // values starts no screen.
                bundle.putSerializable("STUDY_TSSC_MAIN", new StudyInfo(typeCode, type));
                if ("TSSC_LIST".equals(TsScDetailActivity.this.flag)) {
                    ActivityNavigator.startActivity(activity, TsScListActivity.class, bundle, true);
                } else if ("TSSC_SEARCH_LIST".equals(TsScDetailActivity.this.flag)) {
                    ActivityNavigator.startActivity(activity, TsScSearchListActivity.class, bundle, true);
                }
                break;

            case R.id.btn_zw:
                // resetButtons already highlights fileButton alone, so the file tab needs no
                // separate colour calls.
                resetButtons();

                // A null list, an empty list or an empty URL in the first record all show the
                // no-data layout instead of loading.
                if (null != detailList && detailList.size() > 0 && StringUtils.isNotEmpty(detailList.get(0).file_url)) {
                    loadWebUrl(detailList.get(0).file_url);
                } else {
                    showNoData();
                }
                break;

            // Each tab highlights its own button and clears the other five before choosing what to
            // show.
            case R.id.btn_zs:
                setButtonTextColor(activity, true, zsButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, fileButton);
                setButtonTextColor(activity, false, readButton);
                setButtonTextColor(activity, false, reciteButton);
                setButtonTextColor(activity, false, exerciseButton);

                if (null != detailList && detailList.size() > 0 && StringUtils.isNotEmpty(detailList.get(0).zs_url)) {
                    loadWebUrl(detailList.get(0).zs_url);
                } else {
                    showNoData();
                }
                break;

            case R.id.btn_yw:
                setButtonTextColor(activity, true, ywButton);
                setButtonTextColor(activity, false, fileButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, readButton);
                setButtonTextColor(activity, false, reciteButton);
                setButtonTextColor(activity, false, exerciseButton);

                if (null != detailList && detailList.size() > 0 && StringUtils.isNotEmpty(detailList.get(0).yw_url)) {
                    loadWebUrl(detailList.get(0).yw_url);
                } else {
                    showNoData();
                }
                break;

            case R.id.btn_ld:
                setButtonTextColor(activity, true, readButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, reciteButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, fileButton);
                setButtonTextColor(activity, false, exerciseButton);

                // The read and recite tabs both take mp3_url. playMedia then picks the mp3 or
                // video player from the URL's type.
                if (null != detailList && detailList.size() > 0 && StringUtils.isNotEmpty(detailList.get(0).mp3_url)) {
                    playMedia(detailList.get(0).name, detailList.get(0).mp3_url);
                } else {
                    showNoData();
                }
                break;

            case R.id.btn_bs:
                setButtonTextColor(activity, false, readButton);
                setButtonTextColor(activity, true, reciteButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, fileButton);
                setButtonTextColor(activity, false, exerciseButton);

                if (null != detailList && detailList.size() > 0 && StringUtils.isNotEmpty(detailList.get(0).mp3_url)) {
                    playMedia(detailList.get(0).name, detailList.get(0).mp3_url);
                } else {
                    showNoData();
                }
                break;

            case R.id.btn_kz:
                setButtonTextColor(activity, true, exerciseButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, reciteButton);
                setButtonTextColor(activity, false, readButton);
                setButtonTextColor(activity, false, fileButton);

                if (null != detailList && detailList.size() > 0 && StringUtils.isNotEmpty(detailList.get(0).kz_url)) {
                    loadWebUrl(detailList.get(0).kz_url);
                } else {
                    showNoData();
                }
                break;
        }
    }

    /**
     * Restores the initial tab state, with only fileButton highlighted.
     */
    private void resetButtons() {
        setButtonTextColor(activity, true, fileButton);
        setButtonTextColor(activity, false, ywButton);
        setButtonTextColor(activity, false, zsButton);
        setButtonTextColor(activity, false, readButton);
        setButtonTextColor(activity, false, reciteButton);
        setButtonTextColor(activity, false, exerciseButton);
    }

    /**
     * The URL here already includes baseUrl. Glide loads the player's thumbnail from the same URL.
     * An empty URL only shows a toast and leaves the player as it was.
     */
    private void playAudio(String mp3Name, String mp3Url) {
        if (!TextUtils.isEmpty(mp3Url)) {
            mp3Player.setUp(mp3Url, mp3Name, 1);
            Glide.with(activity)
                    .load(mp3Url)
                    .into(mp3Player.thumbImageView);
        } else {
            Utils.toast("文件URL路径为空!");
        }
    }

    private void playVideo(String videoName, String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            videoPlayer.setUp(videoUrl, videoName, 1);
            Glide.with(activity)
                    .load(videoUrl)
                    .into(videoPlayer.thumbImageView);
        } else {
            Utils.toast("文件URL路径为空!");
        }
    }

    /**
     * The web view and no-data layout are hidden first. If the URL is empty or neither mp3 nor
     * video, no content view is made visible and the players keep their earlier visibility. The
     * type check uses the relative URL, but playback uses baseUrl plus that URL.
     */
    private void playMedia(String name, String url) {

        contentWebView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        if (StringUtils.isNotEmpty(url)) {
            if (Mp3Helper.isMp3(url)) {
                mp3Player.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                playAudio(name, baseUrl + url);
            } else if (Mp3Helper.isVideo(url)) {
                videoPlayer.setVisibility(View.VISIBLE);
                mp3Player.setVisibility(View.GONE);
                playVideo(name, baseUrl + url);
            }
        }
    }

    /**
     * showNoData and loadWebUrl each leave exactly one of the four content views visible.
     */
    private void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        contentWebView.setVisibility(View.GONE);
    }

    /**
     * Callers pass a relative path from the detail record. It is joined directly to baseUrl with
     * no separator added.
     */
    private void loadWebUrl(String url) {
        contentWebView.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        contentWebView.loadUrl(baseUrl + url);
    }

    /**
     * The parameter type holds the code passed in, not the field of the same name. The loading
     * dialog shown here is hidden again in every callback.
     */
    private void requestDetail(String type, String name) {
        LoadingDialogManager.showLoadingDialog(activity);
        final RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoWZZY1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("type2", "");
        params.addQueryStringParameter("name", name);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt returns 0 when the code key is missing, so such a body counts as
                        // a failure unless SUCCESS_CODE is 0.
                        int code = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            // Gson parses the same text a second time into the typed response.
                            // serializeNulls affects only serialization, not this parse.
                            TsScResponse response = new GsonBuilder().serializeNulls().create().fromJson(result, TsScResponse.class);
                            // On a non-success code or an empty body, detailList keeps the
                            // previous entry's records.
                            detailList = null;
                            detailList = response.getData();
                            // Every successful load ends on the file_url page or the no-data
                            // layout, which matches the tab state set by resetButtons.
                            if (null != detailList && detailList.size() > 0 && StringUtils.isNotEmpty(detailList.get(0).file_url)) {
                                loadWebUrl(detailList.get(0).file_url);
                            } else {
                                showNoData();
                            }
                        } else {
                            Utils.toast("获取详情信息失败。");
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                    }

                    // The response is logged only when the body parsed. A JSONException jumps past
                    // this to the error log.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures show the status code. Other failures show the exception's message.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else {
                    Utils.toast("其他错误:" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player library handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops any playback and drops both lists.
        super.onDestroy();
        Jzvd.releaseAllVideos();
        detailList = null;
        itemList = null;
    }

    // forwards the mp3 progress to the page while the player is playing
    @Override
    public void onProgress(int currentProgress, long currentPosition, long totalTime) {
        // Only the playing state forwards progress. The call goes to whatever page the web view
        // last loaded, even while playMedia has hidden it.
        if (null != mp3Player && mp3Player.state == Jzvd.STATE_PLAYING) {
            MyLog.LOGD("progress: " + currentProgress);
            contentWebView.loadUrl("javascript:window.onPalyMp3Callback(" + currentProgress + ");");
        }
    }
}
