/*
 * Shows a side list of three fixed topic names and a web view that displays a document fetched for
 * the selected topic. The StudyInfo passed in the intent decides the third title-button text and
 * supplies the type sent with every request. initTitleBar builds the views, then the adapter and
 * its data, so the list is ready before onResume fires the first request with an empty name. Each
 * tap then requests again with that topic's name. A successful reply loads the first returned
 * item's file_url, prefixed by the base URL kept in UserSession, into the web view.
 */
package com.app.guoxue.study.hzzy.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.adapter.HzZyAdapter;
import com.app.guoxue.study.hzzy.bean.HzCsItem;
import com.app.guoxue.study.hzzy.bean.HzCsResponse;
import com.app.guoxue.study.hzzy.main.HzZyHzCsMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.obrora.webview.x5webview.X5WebView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_study_hzzy_hzcs_detail)
public class HzZyHzCsCommonDetailActivity extends BaseStatusActivity {
    private Activity activity = this;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.web_content)
    private X5WebView webView;
    private HzZyAdapter adapter;
    private List<HzCsItem> items;
    /**
     * Set once in onCreate from the STUDY_HZZY_HZCS_MAIN extra; its typeCode is read both for the
     * title text and as the type query parameter.
     */
    private StudyInfo studyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studyItem = (StudyInfo) getIntent().getSerializableExtra("STUDY_HZZY_HZCS_MAIN");
        items = new ArrayList<HzCsItem>();
        initTitleBar();
    }

    private void initTitleBar() {
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        if (studyItem != null) {
            // Only codes 1, 3 and 4 set a label here; any other code, or a missing StudyInfo,
            // leaves the third button text unchanged by this method.
            if ("1".equals(studyItem.typeCode)) {
                thirdButton.setText(R.string.study_hzzy_hzcs_hzqy);
            } else if ("3".equals(studyItem.typeCode)) {
                thirdButton.setText(R.string.study_hzzy_hzcs_zzff);
            } else if ("4".equals(studyItem.typeCode)) {
                thirdButton.setText(R.string.study_hzzy_hzcs_hzyb);
            }
        }
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();

        initAdapter();
    }

    private void initAdapter() {
        adapter = new HzZyAdapter(activity);
        adapter.setOnItemSelectedListener(new HzZyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The position is stored and the whole list rebound so the highlight moves. The
                // same position then indexes the field list that was handed to setItems, which
                // keeps the name in step with the tapped row.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                String keyword = items.get(position).name;
                loadItems(keyword);
            }
        });

        // A one-column vertical grid lays the topics out as a single list.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        initData();
    }

    private void initData() {
        items.add(new HzCsItem("结绳记事"));
        items.add(new HzCsItem("仓颉造字"));
        items.add(new HzCsItem("伏羲八卦"));

        adapter.setItems(items);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen as well as after onCreate, and always sends an empty
        // name, whichever topic is highlighted.
        loadItems("");
    }

    /**
     * 按名称请求列表数据
     */
    private void loadItems(String keyword) {
        // 显示进度对话框
        LoadingDialogManager.showLoadingDialog(activity);

        // The GET carries Act GetStudyInfoHZCS1, the session user and key, the type from studyItem
        // (for code 3 that is type=3) and name set to the keyword, all as query parameters.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoHZCS1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", studyItem.typeCode);
        params.addQueryStringParameter("name", keyword);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 隐藏进度对话框
                LoadingDialogManager.hideLoadingDialog(activity);
                if (StringUtils.isNotEmpty(result)) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    HzCsResponse response = gson.fromJson(result, HzCsResponse.class);
                    int code = response.getCode();
                    if (ApiConfig.SUCCESS_CODE == code) {
                        // This local list shadows the field of the same name, so the side list
                        // keeps its three fixed topics whatever the server returns.
                        List<HzCsItem> items = response.data;
                        if (items != null && items.size() > 0) {
                            // Only the first returned item is shown; an empty or missing list
                            // leaves the current page in the web view.
                            webView.loadUrl(UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "") + items.get(0).file_url);
                        }
                    }
                } else {
                    // An empty body only shows a toast, and a non-success code shows nothing.
                    Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                }

                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 隐藏进度对话框
                LoadingDialogManager.hideLoadingDialog(activity);

                // HTTP failures show the status code; any other failure shows the exception
                // message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else { // 其他错误
                    Utils.toast("其他错误:" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 隐藏进度对话框
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            // onFinished runs after success, error or cancel, so the dialog is hidden once more
            // here and the request parameters are logged for every outcome.
            @Override
            public void onFinished() {
                // 隐藏进度对话框
                LoadingDialogManager.hideLoadingDialog(activity);

                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                ActivityNavigator.startActivity(activity, HzZyHzCsMainActivity.class, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the StudyInfo passed in when the screen is destroyed.
        studyItem = null;
    }
}
