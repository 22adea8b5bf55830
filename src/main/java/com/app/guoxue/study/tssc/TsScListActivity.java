/*
 * Shows the poem list for one category chosen on the previous screen. onCreate reads a StudyInfo
 * from the intent extra "STUDY_TSSC_MAIN", and initPage uses its typeName to label the four
 * navigation buttons. initList then sets up a RecyclerView inside a pull-to-refresh layout, and
 * the layout's automatic first refresh calls loadList with the typeCode. loadList fetches the list
 * over HTTP with xUtils, parses it with Gson and gives it to the adapter, or shows an empty or
 * error view instead. The parsed list is kept in items, and tapping a row passes that whole list
 * and the row's position to TsScDetailActivity.
 */
package com.app.guoxue.study.tssc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.tssc.adapter.TsScListAdapter;
import com.app.guoxue.study.tssc.model.TsScItem;
import com.app.guoxue.study.tssc.model.TsScResponse;
import com.app.common.UserSession;
import com.base.BaseStatusActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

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
 * 唐诗/宋词 列表
 */
@ContentView(R.layout.activity_tssc_list)
public class TsScListActivity extends BaseStatusActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    /**
     * Holds this activity so the anonymous listeners and HTTP callbacks below can pass it as a
     * Context without writing TsScListActivity.this.
     */
    private Activity activity = this;

    /**
     * Category passed in by the launching screen. Its typeCode is sent as the request's type, and
     * its typeName picks the third button's label. initPage reads typeName with no null check, so
     * the intent is expected to carry this extra.
     */
    private StudyInfo studyType;

    private TsScListAdapter adapter;
    /**
     * Last list from a successful response. It is both the adapter's data and the list handed to
     * the detail screen, and it stays null until the first successful load.
     */
    private List<TsScItem> items = null;

    /**
     * Placeholder views, inflated once and swapped in with setEmptyView. emptyView is for a
     * successful but empty result; errorView is for a bad status, an empty body or a request
     * error.
     */
    private View emptyView, errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        studyType = (StudyInfo) getIntent().getSerializableExtra("STUDY_TSSC_MAIN");

        initPage();
    }

    private void initPage() {
        // initViews in the base class must run first, because it supplies the buttons and
        // background images that are configured below.
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        // The label comes from the Chinese type name. For example, a StudyInfo built as ("4",
        // "其他") matches neither branch and gets study_tssc_qt.
        if ("唐诗".equals(studyType.typeName)) {
            thirdButton.setText(R.string.study_tssc_ts);
        } else if ("宋词".equals(studyType.typeName)) {
            thirdButton.setText(R.string.study_tssc_sc);
        } else {
            thirdButton.setText(R.string.study_tssc_qt);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        // Marks the third button, which names the current category, as the selected one.
        selectThirdButton();

        initList();
    }

    private void initList() {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the view that
        // parent's layout params without adding it to the hierarchy. The adapter places it only
        // when setEmptyView is called.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        errorView = getLayoutInflater().inflate(R.layout.list_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Rows slide in from the left and are laid out as a vertical linear list.
        adapter = new TsScListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The refresh indicator closes straight away, not when the response arrives, and
                // the loading dialog shown by loadList covers the wait. A null studyType, as after
                // onDestroy, skips the request.
                if (studyType != null) {
                    loadList(studyType.typeCode);
                }
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onfinish() {

            }
        });
        // The listener's onRefresh callback above is the only caller of loadList on
        // this screen.
        if (refreshLayout != null) {
            // Fires the refresh listener programmatically, so the first load starts as soon as the
            // screen opens.
            refreshLayout.autoRefresh();
        }
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Sends the detail screen the tapped position and the whole current list, cast to ArrayList so
     * it fits putSerializable. The flag "TSSC_LIST" names this screen as the source.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("data", (ArrayList<TsScItem>) items);
            bundle.putString("flag", "TSSC_LIST");
            ActivityNavigator.startActivity(activity, TsScDetailActivity.class, bundle, true);
        }
    };

    /**
     * xUtils binds this method as the click handler for each listed id. ll_ts and ll_sc have no
     * case here, so they reach default and do nothing. The first, second and fourth buttons mark
     * themselves selected and then leave for the home, study main and poem category screens.
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.ll_ts, R.id.ll_sc, R.id.back_toolbar_image_right}, type = View.OnClickListener.class)
    private void onClickListener(View view) {
        switch (view.getId()) {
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
                ActivityNavigator.startActivity(activity, TsScMainActivity.class, true);
                break;
            case R.id.back_toolbar_image_right:
                // Passes the same StudyInfo under the same key, so the search screen is scoped to
                // this category.
                Bundle bundle = new Bundle();
                bundle.putSerializable("STUDY_TSSC_MAIN", studyType);
                ActivityNavigator.startActivity(activity, TsScSearchListActivity.class, bundle, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a GET to study/info/ajax.php with action GetStudyInfoWZLB1, the session user and key,
     * the category code as type, and an empty type2 and name. The search screen sends its keyword
     * as name instead. The loading dialog is shown first and is hidden again from each callback.
     */
    private void loadList(String type) {
        LoadingDialogManager.showLoadingDialog(activity);
        String catalogId = "";
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoWZLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("type2", catalogId);
        params.addQueryStringParameter("name", "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    // An empty body gets a toast and the error view. Otherwise the body is parsed
                    // twice: first as a JSONObject only to read the status, then with Gson into
                    // TsScResponse.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt returns 0 instead of throwing when the status key is missing or
                        // not numeric.
                        int status = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == status) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            TsScResponse response = gson.fromJson(result, TsScResponse.class);
                            items = null;
                            items = response.getData();
                            // A non-empty list replaces the adapter data, and loadMoreEnd(true)
                            // marks that no further pages will load. An empty or missing data list
                            // clears the adapter and shows emptyView.
                            if (items != null && items.size() > 0) {
                                adapter.setNewData(items);
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            // A status other than SUCCESS_CODE shows errorView but leaves items
                            // and the adapter data as they were.
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    // The raw response is logged on every path that doesn't throw, including the
                    // empty-body case.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // A body that isn't valid JSON ends up here. It is only logged: no toast is
                    // shown, and the list and empty view stay as they were.
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else { // 其他错误
                    Utils.toast("其他错误:" + ex.getMessage());
                }
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // onFinished runs after the other callbacks, so this hide covers every outcome.
                // The request parameters are logged once per call.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the category and list references. A refresh after this point skips loading,
        // because the listener checks studyType for null.
        super.onDestroy();

        studyType = null;
        items = null;
    }
}
