/*
 * Searches the passages of one 文言名篇 category by keyword and opens a chosen result. It mirrors
 * WyMpListActivity: the StudyInfo from STUDY_WYMP_MAIN titles the third tab and supplies typeCode,
 * and loadData sends the same request, fills dataList and the adapter, or shows the empty or error
 * view. The keyword submitted in the SearchView is kept in searchKeyword and sent as name. A new
 * search and a pull-to-refresh both reload with the stored keyword. Tapping a result passes
 * dataList and the index to WyMpDetailActivity, and the back tab returns to WyMpListActivity with
 * the same category.
 */
package com.app.guoxue.study.wymp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.wymp.adapter.WyMpListAdapter;
import com.app.guoxue.study.wymp.model.WyMpItem;
import com.app.guoxue.study.wymp.model.WympListResponse;
import com.app.common.UserSession;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.SearchView;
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
 * 文言名篇
 */
@ContentView(R.layout.activity_wymp_search)
public class WyMpSearchListActivity extends BaseStatusActivity {

    /**
     * The same search bar id that WyMpListActivity hides; here it stays visible and drives
     * loading.
     */
    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchView;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Placeholders for setEmptyView: emptyView when a search returns no rows, errorView after a
     * request error, a non-success code or an empty body.
     */
    private View emptyView;
    private View errorView;

    /**
     * Named reference so the anonymous callbacks can pass this activity as a Context.
     */
    private Activity activity = this;
    private WyMpListAdapter adapter;
    /**
     * Last search results, replaced by each successful load; the detail screen receives this list
     * on item click, and onDestroy clears it.
     */
    private List<WyMpItem> dataList = null;
    /**
     * Starts empty, so a pull before any search sends an empty name, the same request the list
     * screen makes; after a search it keeps the last keyword for later pulls.
     */
    private String searchKeyword = "";

    /**
     * Category handed over from WyMpListActivity; typeName picks the third tab's title and
     * typeCode is sent as type2.
     */
    private StudyInfo studyCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WyMpListActivity's search icon always puts this extra, and initView reads typeName from
        // it directly, so any other caller must do the same.
        studyCategory = (StudyInfo) getIntent().getSerializableExtra(
                "STUDY_WYMP_MAIN");
        initView();
    }

    /**
     * 加载布局
     */
    private void initView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        // 标题名称
        String typeName = studyCategory.typeName;
        // Same four names as the list screen; any other name leaves the third button's text as it
        // was.
        if ("古文入门".equals(typeName)) {
            thirdButton.setText(R.string.study_wymp_gwrm);
        } else if ("百篇必背".equals(typeName)) {
            thirdButton.setText(R.string.study_wymp_bpbb);
        } else if ("扩展提升".equals(typeName)) {
            thirdButton.setText(R.string.study_wymp_kzts);
        } else if ("能力训练".equals(typeName)) {
            thirdButton.setText(R.string.study_wymp_nlxl);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // 选中第三个按钮
        selectThirdButton();
        // 初始化课程列表
        initList();
        // 搜索
        searchView.setSearchViewListener(searchListener);
    }

    /**
     * Unlike the list screen, nothing here starts a load on entry. The first request comes from a
     * submitted search or a pull.
     */
    private void initList() {
        // Inflated with the RecyclerView's parent for layout parameters only, not attached; the
        // adapter adds it when it becomes the empty view.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view,
                (ViewGroup) recyclerView.getParent(), false);
        // The listener body is empty, so a tap on the placeholder runs no new search.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.list_error_view,
                (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter = new WyMpListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        // Span count 1, vertical, not reversed: a single-column list.
        GridLayoutManager gridManager = new GridLayoutManager(
                recyclerView.getContext(), 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 设置下拉刷新回调
        refreshLayout
                .setMaterialRefreshListener(new MaterialRefreshListener() {

                    @Override
                    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                        // Reads the current searchKeyword, so a pull repeats the latest search
                        // instead of clearing it.
                        if (studyCategory != null) {
                            loadData(studyCategory.typeCode);
                        }
                        // Called as soon as the request is sent, so the pull indicator closes
                        // before the response; the loading dialog covers the wait.
                        materialRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
                        // Closed at once: results come in one response with no paging parameter.
                        layout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onfinish() {
                    }

                });

        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Same request as WyMpListActivity.loadData except that name carries searchKeyword; e.g.
     * searching 师说 in category code 2 sends type2=2 and name=师说.
     */
    private void loadData(String type) {
        // Shown per request; hidden in onSuccess, onError or onCancelled and once more in
        // onFinished.
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(
                ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoWZLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", "3");
        params.addQueryStringParameter("type2", type);
        params.addQueryStringParameter("name", searchKeyword);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (e instanceof HttpException) {
                    HttpException httpEx = (HttpException) e;
                    // The toast shows the HTTP status code for HttpException and the message for
                    // any other failure.
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else {
                    Utils.toast("其他错误:" + e.getMessage());
                }
                // Rows from an earlier search stay in the adapter; only the placeholder changes.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // Runs after any outcome, so each request URI is logged once.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.getUri()));
                }
            }

            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        // org.json reads only the status code (optInt returns 0 when the key is
                        // missing); Gson parses the full body only on SUCCESS_CODE.
                        JSONObject joResult = new JSONObject(result);
                        int code = joResult.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls()
                                    .create();
                            WympListResponse response = gson.fromJson(
                                    result, WympListResponse.class);
                            dataList = null;
                            // Replaced, not merged: each search shows only its own results.
                            dataList = response.getData();
                            if (dataList != null && dataList.size() > 0) {
                                adapter.setNewData(dataList);
                                // Hides the load-more footer and marks that no further data
                                // follows.
                                adapter.loadMoreEnd(true);
                            } else {
                                // Old results are cleared first, so a search with no matches shows
                                // emptyView rather than the previous list.
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        // A null or empty body is treated as a failure.
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // Only a malformed body in the status check reaches here; it is logged and the
                    // list is left as it was.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }
        });
    }

    /**
     * Receives each submitted keyword from the search bar.
     */
    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {

        @Override
        public void onSearch(String keyword) {
            // Stored before loading because loadData reads the field, not a parameter; nothing
            // loads once onDestroy has cleared studyCategory.
            searchKeyword = keyword;
            if (studyCategory != null) {
                loadData(studyCategory.typeCode);
            }
        }
    };

    /**
     * 点击事件
     */
    @Event(value = { R.id.btn_first, R.id.btn_two, R.id.btn_three,
            R.id.btn_four }, type = View.OnClickListener.class)
    private void onClickListener(View view) {
        switch (view.getId()) {
        case R.id.btn_first:
            selectFirstButton();
            ActivityNavigator
                    .startActivity(activity, HomeActivity.class, true);
            break;
        case R.id.btn_two:
            selectSecondButton();
            ActivityNavigator.startActivity(activity, StudyMainActivity.class,
                    true);
            break;
        case R.id.btn_three:
            // The third tab is this screen, so only the selection changes.
            selectThirdButton();
            break;
        case R.id.btn_four:
            selectFourthButton();
            // Back returns to the list screen and must pass the category under STUDY_WYMP_MAIN,
            // which WyMpListActivity reads for its title and first load.
            Bundle bundle = new Bundle();
            bundle.putSerializable("STUDY_WYMP_MAIN", studyCategory);
            ActivityNavigator.startActivity(activity, WyMpListActivity.class,
                    bundle, true);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here; the refresh and search paths both check studyCategory for null before
        // loading.
        studyCategory = null;
        dataList = null;
    }

    /**
     * 列表内容跳转详情页面
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view,
                int position) {
            // The index refers to the search results, which are sent whole; flag WYMP_SEARCH_LIST
            // tells the detail screen the list came from a search.
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("data", (ArrayList) dataList);
            bundle.putSerializable("studyCommonData", studyCategory);
            bundle.putString("flag", "WYMP_SEARCH_LIST");
            ActivityNavigator.startActivity(activity, WyMpDetailActivity.class,
                    bundle, true);
        }
    };

}
