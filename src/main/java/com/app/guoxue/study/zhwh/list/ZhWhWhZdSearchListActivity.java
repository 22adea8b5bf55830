/*
 * Shows a searchable list of study items for one category, reading the category from the StudyInfo
 * passed as the "data" extra and mapping its typeName to a numeric type code. Nothing loads at
 * creation: a search stores its text in keyword and calls loadList, and pull-to-refresh calls
 * loadList again with whatever keyword was last stored. loadList sends one GET to
 * study/info/ajax.php, parses the reply with Gson, fills the adapter and keeps the same list in
 * items so that a tapped position can be resolved. Tapping an item copies its file_url into the
 * shared studyInfo and opens the detail screen with it, while the bottom buttons navigate home, to
 * the study main screen or back to the non-search list.
 */
package com.app.guoxue.study.zhwh.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.model.ZhWhWhZdItem;
import com.app.guoxue.study.zhwh.model.ZhWhWhZdListResponse;
import com.app.guoxue.study.zhwh.adapter.ZhWhWhZdListAdapter;
import com.app.guoxue.study.zhwh.detail.ZhWhWhZdDetailActivity;
import com.app.common.UserSession;
import com.api.ApiConfig;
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

@ContentView(R.layout.activity_zhwh_search)
public class ZhWhWhZdSearchListActivity extends BaseStatusActivity {
    /**
     * Kept so the anonymous listeners and callbacks below can pass the activity, since this inside
     * them refers to the listener object.
     */
    private Activity activity = this;

    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Inflated once in setupRecyclerView and then handed to the adapter as its empty view,
     * emptyView when the server returns no rows and errorView when the request or response fails.
     */
    private View emptyView, errorView;

    private ZhWhWhZdListAdapter adapter;
    /**
     * Holds the list from the last successful load; the item click listener indexes into it by
     * adapter position, so it is always assigned together with adapter.setNewData.
     */
    private List<ZhWhWhZdItem> items = null;

    private StudyInfo studyInfo;
    /**
     * Sent as the "type" query parameter; remains null when studyInfo is null or its typeName
     * equals none of the four names checked in setupViews.
     */
    private String type;
    /**
     * Starts empty and is overwritten by each search, so a later pull-to-refresh repeats the last
     * search instead of clearing it.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the activity was started without the extra, in which case searches and
        // refreshes do not load anything.
        studyInfo = (StudyInfo) getIntent().getSerializableExtra("data");
        setupViews();
    }

    private void setupViews() {
        // Runs first because the toolbar buttons and studyBgImage used below are inherited fields
        // that setupViews uses straight away.
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_zhwh_whzd);
        fourthButton.setText(R.string.back);

        // The four fixed names map in order to codes "1" to "4"; for example, a typeName equal to
        // the third name sets type to "3".
        if (null != studyInfo) {
            if ("古代礼制与管制".equals(studyInfo.typeName)) {
                type = "1";
            } else if ("古代教育与科举".equals(studyInfo.typeName)) {
                type = "2";
            } else if ("古代姓名和称谓".equals(studyInfo.typeName)) {
                type = "3";
            } else if ("古代天文与历法".equals(studyInfo.typeName)) {
                type = "4";
            }
        }

        studyBgImage.setVisibility(View.VISIBLE);

        // The third button carries this page's title, so it is shown as the selected one.
        selectThirdButton();

        setupRecyclerView();

        searchView.setSearchViewListener(searchListener);
    }

    private void setupRecyclerView() {
        // Inflated against the RecyclerView's parent for layout params but not attached, so the
        // adapter alone decides when it is displayed.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // An empty listener still makes the view clickable, so taps on the placeholder do nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.list_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter = new ZhWhWhZdListAdapter(activity);
        // Rows slide in from the left as they are first bound.
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only onRefresh does work; load-more is left empty because the server returns the whole
        // list in one response.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                if (null != studyInfo) {
                    loadList();
                }
                // Called right after loadList starts the request, so the pull spinner closes at
                // once and the loading dialog shows progress instead.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载更多
            }
        });

        adapter.setOnItemClickListener(itemClickListener);
    }

    /******************************Event Click listener****************************************/

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        // Buttons one and two open the home and study main screens, button three only reselects
        // itself, and button four opens ZhWhWhZdListActivity with the same studyInfo under "data".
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
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", studyInfo);
                ActivityNavigator.startActivity(activity, ZhWhWhZdListActivity.class, bundle, true);
                break;
        }
    }

    //轻触——搜索按钮
    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearch(String content) {
            // The search text is stored before loading so that loadList, which reads the field,
            // sends it as the "name" parameter.
            keyword = content;
            if (null != studyInfo) {
                loadList();
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            // The shared studyInfo object is changed in place, so its fileUrl keeps the last
            // tapped item's value when it is passed on.
            studyInfo.fileUrl = items.get(position).file_url;
            bundle.putSerializable("data", studyInfo);
            ActivityNavigator.startActivity(activity, ZhWhWhZdDetailActivity.class, bundle, true);
        }
    };

    /********************************Data Operation******************************************/
    private void loadList() {
        // Shown here and hidden again in every callback below.
        LoadingDialogManager.showLoadingDialog(activity);

        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));

        // Act selects the server operation, user and key come from UserSession, and name carries
        // the keyword; with an empty keyword the name parameter is sent empty.
        params.addQueryStringParameter("Act", "GetStudyInfoWHZDLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("name", keyword);
        params.addQueryStringParameter("id", "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    // Empty body gives a toast and the error view; a code other than SUCCESS_CODE
                    // gives the error view; success with rows shows them; success with null or
                    // zero rows clears the list and shows emptyView.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when the code key is missing or not numeric, so such a
                        // reply matches only if SUCCESS_CODE is 0.
                        int code = object.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            ZhWhWhZdListResponse response = gson.fromJson(result, ZhWhWhZdListResponse.class);
                            items = null;
                            items = response.data;
                            if (null != items && items.size() > 0) {
                                adapter.setNewData(items);
                                // With true, the adapter marks loading as finished and hides its
                                // end-of-list footer.
                                adapter.loadMoreEnd(true);
                            } else {
                                // Clearing the data is what lets the adapter show the empty view,
                                // for example after a new search matches nothing.
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    // The raw response is logged for both empty and filled replies, but not when
                    // JSON parsing throws.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures toast their status code, and any other failure toasts the
                // exception message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else { // 其他错误
                    Utils.toast("其他错误:" + ex.getMessage());
                }
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            // Runs after success, error or cancel, so the dialog is hidden here as well, and the
            // request parameters are logged.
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
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped on destroy, so no later use of studyInfo or items is expected.
        studyInfo = null;
        items = null;
    }
}
