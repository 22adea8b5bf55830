/*
 * Shows one article from a list handed over by the caller, fetches that article's detail record
 * from the server, and presents it in a JS-bridge web view, an audio player, a video player or an
 * empty-state layout; each display method leaves one of these four visible and hides the others.
 * onCreate reads the list, the index and the study category from the Intent, sets the button
 * labels, then requests details for the current item. The first entry of the response supplies
 * every URL that the tab buttons open later. onClickListener handles button highlighting,
 * previous/next navigation through the list, and the return to a list screen chosen by the
 * incoming flag. Two bridge handlers forward page data, together with the current state, to
 * WyMpDetail2Activity.
 */
package com.app.guoxue.study.wymp;

import android.app.Activity;
import android.content.Intent;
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
import com.app.guoxue.study.wymp.model.WyMpItem;
import com.app.guoxue.study.wymp.model.WympListResponse;
import com.base.BaseStatusActivity;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils annotations declare the layout for this screen, the view fields bound below and the
 * click routing on onClickListener.
 */
@ContentView(R.layout.activity_wymp_detail)
public class WyMpDetailActivity extends BaseStatusActivity
{
    /**
     * Kept as an explicit reference so the anonymous bridge and HTTP callbacks can pass this
     * activity as their context.
     */
    private Activity activity = this;

    @Override public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @ViewInject(R.id.btn_zw) private Button zwButton;//正文
    @ViewInject(R.id.btn_yw) private Button ywButton;//原文
    @ViewInject(R.id.btn_zs) private Button zsButton;//注释
    @ViewInject(R.id.btn_ld) private Button ldButton; //朗读
    @ViewInject(R.id.btn_bs) private Button bsButton; //笔顺
    @ViewInject(R.id.btn_kz) private Button kzButton; //看字

    @ViewInject(R.id.btn_one) private Button firstTabButton;
    @ViewInject(R.id.btn_two2) private Button secondTabButton;
    @ViewInject(R.id.btn_three3) private Button thirdTabButton;

    @ViewInject(R.id.ll_no_data) private LinearLayout noDataLayout;
    @ViewInject(R.id.web_content) private BridgeWebView webContent;

    @ViewInject(R.id.jz_mp3) private JzvdStdMp3X mp3Player;
    @ViewInject(R.id.jz_video) private MyJzvdStd videoPlayer;

    /**
     * Category of the current study section, read from the Intent; it must be non-null, because
     * onCreate, setupViews, updateTabs and the btn_three3 branch all dereference it without a
     * check.
     */
    private StudyInfo studyData;
    /**
     * Index into dataList of the article on screen; previous/next change it and the bridge
     * handlers pass it on.
     */
    private int currentIndex;
    private String itemName;
    private String typeName;
    private String typeCode;
    /**
     * Prefix put in front of every relative path from the server before it is loaded or played; it
     * falls back to an empty string when UserSession has no stored value.
     */
    private String baseUrl = "";

    /**
     * Records returned by fetchDetailInfo for the current article. Only element 0 is read, and
     * each tab checks for null, emptiness and an empty URL before using it.
     */
    private List<WyMpItem> detailList;
    /**
     * Tells which screen opened this one; btn_four uses it to decide which list activity to return
     * to.
     */
    private String sourceFlag;
    /**
     * Full list of articles passed in by the caller; previous/next walk through it by index.
     */
    private List<WyMpItem> dataList;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read once here, so a later change to the stored base URL does not affect this screen
        // until it is recreated.
        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");

        Intent intent = getIntent();
        studyData = (StudyInfo) intent.getSerializableExtra("studyCommonData");
        dataList = (List<WyMpItem>) intent.getSerializableExtra("data");
        currentIndex = intent.getIntExtra("position", 0);

        typeName = studyData.typeName;
        typeCode = studyData.typeCode;

        sourceFlag = getIntent().getStringExtra("flag");

        // With a null or empty list, itemName stays null and the request below is sent without a
        // usable name.
        if (dataList!=null && dataList.size() >0){
            itemName = dataList.get(currentIndex).name;
        }

        // Views and labels are set before the request starts, so the button texts are already in
        // place while the loading dialog shows.
        setupViews();
        // Asynchronous: the web view is filled later from the success callback, not during
        // onCreate.
        fetchDetailInfo(typeCode, itemName);

        //网页回传的字信息，跳转到详情页
        webContent.registerHandler("submitCharInfo", new BridgeHandler() {
            // Called when the page sends "submitCharInfo". The payload must be a JSON object; its
            // "char_info" value is sent on as a string, and optString yields an empty string if
            // that key is absent.
            @Override public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "===========js返回：" + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // The whole list, the detail records, the index and the flag are copied into
                    // the bundle so the next screen can navigate in the same way. The casts assume
                    // both lists are ArrayList instances.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", currentIndex);
                    bundle.putSerializable("data", (ArrayList<WyMpItem>) dataList);
                    bundle.putSerializable("detailData", (ArrayList<WyMpItem>) detailList);
                    bundle.putSerializable("studyCommonData", studyData);
                    bundle.putString("flag", sourceFlag);
                    bundle.putString("submitCharInfo", jsonObject.optString("char_info"));

                    // The boolean argument belongs to ActivityNavigator; its effect on this
                    // activity is defined there.
                    ActivityNavigator.startActivity(activity, WyMpDetail2Activity.class, bundle, true);

                } catch (JSONException e) {
                    // Malformed JSON from the page is only printed to the log; the user sees
                    // nothing and stays on this screen.
                    e.printStackTrace();
                }
            }
        });

        //网页回传的文件信息，跳转到详情页
        webContent.registerHandler("submitFileInfo", new BridgeHandler() {
            // Same as the char-info handler, except that the "file_info" value travels under the
            // key "file_info".
            @Override public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "===========submitFileInfo js返回：" + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", currentIndex);
                    bundle.putSerializable("data", (ArrayList<WyMpItem>) dataList);
                    bundle.putSerializable("detailData", (ArrayList<WyMpItem>) detailList);
                    bundle.putSerializable("studyCommonData", studyData);
                    bundle.putString("flag", sourceFlag);
                    bundle.putString("file_info", jsonObject.optString("file_info"));

                    ActivityNavigator.startActivity(activity, WyMpDetail2Activity.class, bundle, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Sets up the bottom navigation labels, chooses the third label from the study category, then
     * selects the third navigation button and the default content tabs.
     */
    private void setupViews()
    {
        initViews();

        firstButton.setText(R.string.shangyipian);
        secondButton.setText(R.string.xiayipian);

        String typeName = studyData.typeName;

        // An unmatched category leaves the third button with whatever text it already had.
        if ("古文入门".equals(typeName)){
            thirdButton.setText(R.string.study_wymp_gwrm);
        }else if ("百篇必背".equals(typeName)){
            thirdButton.setText(R.string.study_wymp_bpbb);
        }else if ("扩展提升".equals(typeName)){
            thirdButton.setText(R.string.study_wymp_kzts);
        }else if ("能力训练".equals(typeName)){
            thirdButton.setText(R.string.study_wymp_nlxl);
        }

        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);

        // The order matters: updateTabs runs last, so the zw tab ends up highlighted after the
        // navigation button is selected.
        selectThirdButton();
        updateTabs();
    }


    /**
     * Highlights zwButton as the default content tab, then labels the three sub-tabs for the
     * category. For "能力训练" the third sub-tab is hidden, so only two remain. A null, empty or
     * unknown category leaves the labels from the layout.
     */
    private void updateTabs()
    {
        setButtonTextColor(activity, true, zwButton);

        String typeName = studyData.typeName;

        if (!TextUtils.isEmpty(typeName)) {
            if (typeName.equals("古文入门")) {
                firstTabButton.setText("本文故事");
                secondTabButton.setText("本文知识");
                thirdTabButton.setText("学以致用");

                thirdTabButton.setVisibility(View.VISIBLE);
            } else if (typeName.equals("百篇必背")) {
                firstTabButton.setText("作品简介");
                secondTabButton.setText("作者简介");
                thirdTabButton.setText("人物关系");

                thirdTabButton.setVisibility(View.VISIBLE);
            } else if (typeName.equals("扩展提升")) {
                firstTabButton.setText("作品简介");
                secondTabButton.setText("作者简介");
                thirdTabButton.setText("人物关系");

                thirdTabButton.setVisibility(View.VISIBLE);
            } else if (typeName.equals("能力训练")) {
                firstTabButton.setText("文章赏析");
                secondTabButton.setText("作者简介");

                thirdTabButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs on every resume, not only the first, so the two buttons stay hidden even if something
     * made them visible while the screen was paused.
     */
    @Override protected void onResume()
    {
        super.onResume();

        // Compares against the literal "4"; studyData.typeCode must be non-null, or this line
        // throws.
        if (studyData!=null && studyData.typeCode.equals("4")){
            ldButton.setVisibility(View.GONE);
            bsButton.setVisibility(View.GONE);
        }
    }


    /**
     * One handler serves every button listed in the annotation; the switch below dispatches on the
     * view id.
     */
    @Event({
            R.id.btn_four, R.id.btn_two, R.id.btn_one, R.id.btn_three,
            R.id.btn_zw, R.id.btn_yw, R.id.btn_zs,
            R.id.btn_bs, R.id.btn_ld, R.id.btn_kz,
            R.id.btn_first, R.id.btn_two2, R.id.btn_three3})
    private void onClickListener(View view)
    {
        // Each content case follows the same pattern: highlight its own button, clear the other
        // group, then show the matching URL from detailList.get(0), or the empty layout when that
        // URL is missing.
        switch (view.getId()) {
            //笔顺
            case R.id.btn_bs:
                // The bs tab plays the same mp3_url as the ld tab; only the highlighting differs.
                setButtonTextColor(activity, false, ldButton);
                setButtonTextColor(activity, true, bsButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, zwButton);
                setButtonTextColor(activity, false, kzButton);

                // The main tabs and the sub-tabs form two groups, and only one button across both
                // groups stays highlighted.
                deselectSubTabs();

                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).mp3_url)) {
                    playMedia(detailList.get(0).mp3_url);
                }else {
                    showNoData();
                }
                break;

            //本文故事、作品简介、文章赏析
            case R.id.btn_one:
                setButtonTextColor(activity, true, firstTabButton);
                setButtonTextColor(activity, false, secondTabButton);
                setButtonTextColor(activity, false, thirdTabButton);

                deselectMainTabs();

                // The first and second sub-tabs both load ld_mp3_index_url, so they show the same
                // page and differ only in which button is highlighted.
                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).ld_mp3_index_url)) {
                    loadWebUrl(detailList.get(0).ld_mp3_index_url);
                }else {
                    showNoData();
                }

                break;

            //本文知识、作者简介
            case R.id.btn_two2:
                setButtonTextColor(activity, true, secondTabButton);
                setButtonTextColor(activity, false, firstTabButton);
                setButtonTextColor(activity, false, thirdTabButton);

                deselectMainTabs();

                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).ld_mp3_index_url)) {
                    loadWebUrl(detailList.get(0).ld_mp3_index_url);
                }else {
                    showNoData();
                }

                break;

            //下一篇
            case R.id.btn_two:
                // Resets the audio player before switching articles, so the previous article's
                // audio does not stay loaded.
                mp3Player.setUp(null, null);
                selectSecondButton();
                // The zw tab is highlighted before the new request starts, because the success
                // callback always opens file_url, which is the zw content.
                selectTextTab();

                // With 5 items the indices are 0..4. At 4 (or with no list) this shows the toast and
                // currentIndex is not changed.
                if (dataList == null || currentIndex >= dataList.size() - 1) {
                    Utils.toast("已是最后一篇!");
                    return;
                } else {
                    currentIndex++;
                    itemName = dataList.get(currentIndex).name;
                    fetchDetailInfo(typeCode, itemName);
                }
                break;

                //上一篇
                case R.id.btn_first:
                    // Mirrors the next-article branch: reset audio, select the zw tab, then move
                    // one step back.
                    mp3Player.setUp(null, null);
                    selectFirstButton();
                    selectTextTab();

                    // At index 0 this shows the toast and returns without a request. At index 3 it
                    // moves to 2, takes that item's name and fetches its details.
                    if (currentIndex <= 0) {
                        Utils.toast("已是第一篇!");
                        return;
                    } else {
                        currentIndex--;
                        itemName = dataList.get(currentIndex).name;
                        fetchDetailInfo(typeCode, itemName);
                    }
                    break;

            //打开对应的列表页
            case R.id.btn_four:
                // Builds a fresh StudyInfo from the stored code and name and opens the screen that
                // matches sourceFlag; any other flag value only selects the button and opens
                // nothing.
                selectFourthButton();

                Bundle bundle = new Bundle();
                bundle.putSerializable("STUDY_WYMP_MAIN", new StudyInfo(typeCode, typeName));

                if ("WYMP_LIST".equals(sourceFlag)) {
                    ActivityNavigator.startActivity(activity, WyMpListActivity.class, bundle, true);
                } else if ("WYMP_SEARCH_LIST".equals(sourceFlag)) {
                    ActivityNavigator.startActivity(activity, WyMpSearchListActivity.class, bundle, true);
                }
                break;

            case R.id.btn_three:
                selectThirdButton();
                break;

            //学以致用、人物关系
            case R.id.btn_three3:
                setButtonTextColor(activity, true, thirdTabButton);
                setButtonTextColor(activity, false, firstTabButton);
                setButtonTextColor(activity, false, secondTabButton);

                deselectMainTabs();

                // The third sub-tab shows a different field depending on the category: xyzy_url
                // for "古文入门" and rwgx_url for every other category.
                if (studyData.typeName.equals("古文入门")) {
                    if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).xyzy_url)) {
                        loadWebUrl(detailList.get(0).xyzy_url);
                    }else {
                        showNoData();
                    }
                } else {
                    if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).rwgx_url)) {
                        loadWebUrl(detailList.get(0).rwgx_url);
                    }else {
                        showNoData();
                    }
                }
                break;

            //正文
            case R.id.btn_zw:
                // Uses the same highlighting as selectTextTab and the same file_url that the
                // success callback loads by default.
                selectTextTab();

                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).file_url)) {
                    loadWebUrl(detailList.get(0).file_url);
                }else {
                    showNoData();
                }
                break;

            //原文
            case R.id.btn_yw:
                setButtonTextColor(activity, true, ywButton);
                setButtonTextColor(activity, false, zwButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, ldButton);
                setButtonTextColor(activity, false, bsButton);
                setButtonTextColor(activity, false, kzButton);

                deselectSubTabs();

                // Every content case checks all three conditions, because detailList is null until
                // the first request succeeds and can come back empty.
                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).yw_url)) {
                    loadWebUrl(detailList.get(0).yw_url);
                }else {
                    showNoData();
                }
                break;

            //注释
            case R.id.btn_zs:
                setButtonTextColor(activity, true, zsButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, zwButton);
                setButtonTextColor(activity, false, ldButton);
                setButtonTextColor(activity, false, bsButton);
                setButtonTextColor(activity, false, kzButton);

                deselectSubTabs();

                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).zs_url)){
                    loadWebUrl(detailList.get(0).zs_url);
                }else {
                    showNoData();
                }
                break;

            //朗读
            case R.id.btn_ld:
                setButtonTextColor(activity, true, ldButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, bsButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, zwButton);
                setButtonTextColor(activity, false, kzButton);

                deselectSubTabs();

                // Audio and video go through playMedia, which picks the player from the file type;
                // page content goes through loadWebUrl.
                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).mp3_url)) {
                    playMedia(detailList.get(0).mp3_url);
                }else {
                    showNoData();
                }
                break;

            //看字
            case R.id.btn_kz:
                setButtonTextColor(activity, true, kzButton);
                setButtonTextColor(activity, false, ywButton);
                setButtonTextColor(activity, false, zsButton);
                setButtonTextColor(activity, false, bsButton);
                setButtonTextColor(activity, false, ldButton);
                setButtonTextColor(activity, false, zwButton);

                deselectSubTabs();

                // The kz tab opens kz_url as a page rather than playing media.
                if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).kz_url)){
                    loadWebUrl(detailList.get(0).kz_url);
                }else {
                    showNoData();
                }
                break;
        }
    }


    /**
     * Highlights only zwButton among the main tabs and clears the sub-tabs. Navigation and the
     * initial load both use it, so the zw tab is the default.
     */
    private void selectTextTab()
    {
        setButtonTextColor(activity, true, zwButton);
        setButtonTextColor(activity, false, ywButton);
        setButtonTextColor(activity, false, zsButton);
        setButtonTextColor(activity, false, ldButton);
        setButtonTextColor(activity, false, bsButton);
        setButtonTextColor(activity, false, kzButton);

        deselectSubTabs();
    }


    /**
     * Clears all six main tabs; the sub-tab cases call it after highlighting their own button.
     */
    private void deselectMainTabs()
    {
        setButtonTextColor(activity, false, zwButton);
        setButtonTextColor(activity, false, ywButton);
        setButtonTextColor(activity, false, zsButton);
        setButtonTextColor(activity, false, ldButton);
        setButtonTextColor(activity, false, bsButton);
        setButtonTextColor(activity, false, kzButton);
    }


    /**
     * Clears the three sub-tabs; the main-tab cases call it after highlighting their own button.
     */
    private void deselectSubTabs()
    {
        setButtonTextColor(activity, false, firstTabButton);
        setButtonTextColor(activity, false, secondTabButton);
        setButtonTextColor(activity, false, thirdTabButton);
    }


    /**
     * Hides the web view and the empty layout, then shows the player that matches the file type
     * and starts it on baseUrl plus path.
     */
    private void playMedia(String path)
    {
        webContent.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        if(StringUtils.isNotEmpty(path)) {
            // The audio check runs first, so a path that matches both checks is treated as audio.
            if(Mp3Helper.isMp3(path)) {
                mp3Player.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);

                playMp3(baseUrl + path);
            }else if(Mp3Helper.isVideo(path)) {
                videoPlayer.setVisibility(View.VISIBLE);
                mp3Player.setVisibility(View.GONE);

                playVideo(baseUrl+ path);
            }
        }
    }


    /**
     * Loads url into the audio player under the current article name and fills the player's
     * thumbnail through Glide. An empty url shows a toast instead.
     */
    private void playMp3(String url)
    {
        if (!TextUtils.isEmpty(url)) {
            mp3Player.setUp(url, itemName, 1);
            Glide.with(activity).load(url).into(mp3Player.thumbImageView);
        } else {
            Utils.toast("文件URL路径为空!");
        }
    }


    /**
     * Same steps as playMp3, applied to the video player.
     */
    private void playVideo(String videoUrl)
    {
        if (!TextUtils.isEmpty(videoUrl)) {
            videoPlayer.setUp(videoUrl, itemName, 1);

            Glide.with(this).load(videoUrl).into(videoPlayer.thumbImageView);
        } else {
            Utils.toast("文件URL路径为空!");
        }
    }


    /**
     * Shows the empty-state layout and hides the web view and both players; every tab calls it
     * when the needed URL is missing.
     */
    private void showNoData()
    {
        noDataLayout.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        webContent.setVisibility(View.GONE);
    }


    /**
     * Shows the web view and hides the other three views before loading, so no earlier player or
     * empty state stays on screen.
     */
    private void loadWebUrl(String url)
    {
        webContent.setVisibility(View.VISIBLE);
        mp3Player.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // Relative paths from the server are joined directly to baseUrl; no separator is added
        // between them.
        webContent.loadUrl(baseUrl + url);
    }


    /**
     * 获取文章详情
     * 参数
     * study/info/ajax.php
     * user
     * key
     * Act 	                  	GetStudyInfoWZZY1
     * 		type 	              		3
     * 		type2 	              		typeCode
     * 		name 	              		itemName 文章名称
     */
    private void fetchDetailInfo(String typeCode, String itemName)
    {
        // Requests the detail record for one article, as described in the Javadoc above, using
        // xUtils. On success it stores the list in detailList and opens the first entry's
        // file_url. The loading dialog shown here is hidden again in every callback path.
        LoadingDialogManager.showLoadingDialog(activity);

        // The user and key values come from the stored session, so the request depends on a
        // logged-in session.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoWZZY1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", "3");
        params.addQueryStringParameter("type2", typeCode);
        params.addQueryStringParameter("name", itemName);

        // The request runs in the background. Its callbacks run later, so detailList is still the
        // previous value, or null, until onSuccess returns.
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Hidden at the start of the callback, so a parse error below cannot leave the
                // dialog on screen.
                LoadingDialogManager.hideLoadingDialog(activity);

                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt returns 0 when the key is missing, so a response without a status
                        // code counts as a failure unless SUCCESS_CODE itself is 0.
                        int status = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == status) {
                            // serializeNulls affects only output, so parsing here follows Gson's
                            // normal rules.
                            WympListResponse response = new GsonBuilder().serializeNulls().create().fromJson(result, WympListResponse.class);
                            detailList = response.getData();

                            // Every article, including one reached by previous/next, opens on the
                            // file_url content, matching the zw tab highlighted earlier.
                            if (detailList!=null && detailList.size() >0 && StringUtils.isNotEmpty(detailList.get(0).file_url)) {
                                loadWebUrl(detailList.get(0).file_url);
                            }else {
                                showNoData();
                            }
                        } else {
                            // On a failure status, detailList keeps the previous article's
                            // records, so the content tabs can still show the old article.
                            Utils.toast("获取详情信息失败!");
                        }
                    } else {
                        // An empty body is reported to the user but still reaches the logging step
                        // below.
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                    }

                    // The raw response is logged only when Logger.enabled is on.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            // HTTP errors show the status code; any other failure, such as a timeout, shows the
            // exception message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);

                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else {
                    Utils.toast("其他错误:" + ex.getMessage());
                }
            }

            // A cancelled request only closes the dialog; no message is shown.
            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            // Per xUtils, onFinished runs after success, error or cancel, so the dialog is hidden
            // a second time here.
            @Override
            public void onFinished() {
                // The request parameters are logged after completion, whatever the outcome.
                LoadingDialogManager.hideLoadingDialog(activity);

                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }


    /**
     * Releases every player of the video library when the screen leaves the foreground, so audio
     * or video never keeps playing behind another screen.
     */
    @Override protected void onPause() {
        super.onPause();

        Jzvd.releaseAllVideos();
    }


    /**
     * Gives the video library the first chance to handle Back, for example to leave full screen.
     * The activity closes only if the library does not handle the press.
     */
    @Override public void onBackPressed()
    {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Releases the players and drops the references to the three data objects once the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Jzvd.releaseAllVideos();

        // These fields are set to null after super.onDestroy, so any callback that arrives later
        // finds them null.
        studyData = null;
        dataList = null;
        detailList = null;
    }
}
