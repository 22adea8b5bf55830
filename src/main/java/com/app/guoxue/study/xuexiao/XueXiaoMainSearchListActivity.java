/*
 * Searches the school list. It sets up the same navigation buttons, list, and empty and error
 * views as the school list screen, then passes keywords from the SearchView to loadData. Each
 * search stores its keyword in a field and sends a GET to study/info/ajax.php with it as the
 * school parameter. A pull refresh repeats the request with the last stored keyword. Nothing is
 * loaded when the screen opens, so the list stays blank until the first search or pull. The
 * callback fills the adapter or swaps in the empty or error view, and it hides the loading dialog.
 */
package com.app.guoxue.study.xuexiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.xuexiao.model.XueXiaoItem;
import com.app.guoxue.study.xuexiao.model.XueXiaoListResponse;
import com.app.guoxue.study.xuexiao.adapter.XueXiaoListAdapter;
import com.api.ApiConfig;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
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

@ContentView(R.layout.activity_xuexiao_search)
public class XueXiaoMainSearchListActivity extends BaseStatusActivity {

    /**
     * xUtils injects this bar, and its SearchViewListener delivers each entered keyword to
     * onSearch.
     */
    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private XueXiaoListAdapter adapter;
    private Activity activity = this;
    /**
     * Holds the list from the last successful reply; the same list object is handed to the
     * adapter, and onDestroy drops the reference.
     */
    private List<XueXiaoItem> data = null;

    /**
     * Inflated once in initList; emptyView shows for a successful empty result and errorView for a
     * failed code, an empty body or a request error.
     */
    private View emptyView, errorView;

    /**
     * Starts empty, and each onSearch replaces it. With the initial value, a pull refresh sends an
     * empty school filter, which is the same request the school list screen makes.
     */
    private String keyword = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // 初始化
    private void init() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_xuexiao_system);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);

        // Marks the school-system tab as current, matching the button texts set above.
        selectThirdButton();

        initList();

        // Registered after initList because onSearch calls loadData, which writes to the adapter
        // and to the views created there.
        searchView.setSearchViewListener(searchListener);
    }

    private void initList() {
        // Inflated against the RecyclerView's parent without attaching it, so the view gets that
        // parent's layout params while the adapter decides when to show it.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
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

        adapter = new XueXiaoListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // No autoRefresh call follows this listener, so no request is made until a search or a
        // manual pull.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // loadData only starts the asynchronous request, so finishRefresh runs at once and
                // the pull indicator closes while the loading dialog shows progress.
                loadData();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onfinish() {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
    }

    /**
     * 监听事件
     */
    @Event({R.id.btn_four, R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.back_toolbar_image_right})
    private void onClickListener(View v) {
        // The toolbar image id is bound in @Event but has no case, so taps on it pass through the
        // switch with no action. btn_four returns to the school list screen instead of the study
        // home.
        switch (v.getId()) {
            case R.id.btn_first:            // 首页
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:          // 学习系统-首页
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:            // 学校系统
                selectThirdButton();
                break;
            case R.id.btn_four:         // 返回
                selectFourthButton();
                ActivityNavigator.startActivity(activity, XueXiaoMainListActivity.class, true);
                break;
        }
    }

    /**
     * 搜索
     */
    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearch(String keyword) {
            // Saved on the outer activity so that later pull refreshes reuse the last keyword.
            XueXiaoMainSearchListActivity.this.keyword = keyword;
            loadData();
        }
    };

    /**
     * Sends one GET filtered by the current keyword. For example, a search for a term T sends
     * school=T with school_id empty, while the starting value sends both parameters empty.
     */
    private void loadData() {
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoKYXXXXLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("school_id", "");
        // The keyword is read when the request is built, so a later search does not change a
        // request that is already in flight.
        params.addQueryStringParameter("school", keyword);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when the code key is missing or not a number, so such a
                        // reply takes the error branch unless SUCCESS_CODE is 0.
                        int ret = object.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == ret) {
                            XueXiaoListResponse response = new GsonBuilder().serializeNulls().create().fromJson(result, XueXiaoListResponse.class);
                            data = null;
                            data = response.data;
                            // A non-empty list replaces the rows. An empty result clears them
                            // and shows the empty view; a failed or error result only sets a view.
                            if (data != null && data.size() > 0) {
                                adapter.setNewData(data);
                                // Marks load-more as ended because one reply holds every match and
                                // onRefreshLoadMore requests nothing more.
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        // A null or empty body shows a toast and the error view; the reply is
                        // still logged below.
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // Malformed JSON only logs here, so the rows and the view from before stay on
                    // screen.
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HttpException carries the HTTP status, so that case toasts the code; any other
                // error toasts its message.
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
                // A cancelled request only hides the dialog and keeps the current rows and view.
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the request
                // parameters are logged once per search or refresh when logging is enabled.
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
        // Drops the reference to the last loaded list when the activity is destroyed.
        data = null;
    }
}
