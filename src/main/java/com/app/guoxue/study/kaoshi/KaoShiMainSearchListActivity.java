/*
 * Runs an exam search screen. A search entered in the search bar is stored in searchKeyword, and
 * loadSearchResults is then called. That method sends a GET request with the UserSession values
 * and the keyword, and puts the parsed exams into the adapter or shows an empty or error
 * placeholder. Pull-to-refresh calls the same method, so it repeats the last keyword. The four
 * inherited buttons move to other screens, with the third marking the current one.
 */
package com.app.guoxue.study.kaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.kaoshi.adapter.KaoShiMainListAdapter;
import com.app.guoxue.study.kaoshi.model.ExamInfo;
import com.app.guoxue.study.kaoshi.model.ExamQuestionsResponse;
import com.app.common.UserSession;
import com.base.BaseStatusActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.SearchView;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.zenlenix.Utils;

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
 * The layout comes from this xUtils annotation rather than setContentView, and the injected views
 * below are first used in setupViews, after super.onCreate.
 */
@ContentView(R.layout.activity_kaoshi_search)
public class KaoShiMainSearchListActivity extends BaseStatusActivity {
    /**
     * Used as the context for the loading dialog, the adapter and screen navigation.
     */
    private Activity activity = this;
    /**
     * 搜索条
     */
    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchBar;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Placeholders inflated once in initList and handed to the adapter, which shows them only
     * while its data list is empty.
     */
    private View emptyView;
    private View errorView;
    private KaoShiMainListAdapter adapter;

    /**
     * Holds the data list from the last successful response. It is reset to null before each
     * assignment and again in onDestroy.
     */
    private List<ExamInfo> kaoShiList = null;
    /**
     * Starts empty, so a pull-to-refresh before any search sends an empty name parameter.
     */
    private String searchKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        initViews();
        // The labels follow the targets in onClickListener: home, study system, exam system, and
        // back to the exam list.
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_kaoshi_system);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);

        // Highlights the exam-system button as the current section. Its own click case only
        // reselects it and does not navigate.
        selectThirdButton();
        //初始化列表
        initList();
        //初始化搜索框
        searchBar.setSearchViewListener(searchViewListener);
    }
    /**
     * 初始化列表控件
     */
    private void initList() {
        // Passing the list's parent with attachToRoot false gives the view that parent's layout
        // params without adding it there, because the adapter places it later.
        emptyView = getLayoutInflater().inflate(
                R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        errorView = getLayoutInflater().inflate(
                R.layout.list_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The adapter receives the activity so that a row tap can start the next screen.
        adapter = new KaoShiMainListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//动画效果

        // onRefresh only starts the asynchronous request and then calls finishRefresh at once. The
        // refresh indicator therefore stops before the data arrives, while the loading dialog
        // covers the wait.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadSearchResults();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onfinish(){
            }
        });
    }


    /**
     * xUtils routes clicks on these four button ids to this method through the annotation.
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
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
                // The back button opens the exam list screen instead of finishing this one.
                ActivityNavigator.startActivity(activity, KaoShiMainListActivity.class, true);
                break;
        }
    }

    /**
     * 监听搜索框事件
     */
    private SearchView.SearchViewListener searchViewListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearch(String searchName) {
            // Keeping the keyword in a field lets a later pull-to-refresh send the same search.
            searchKeyword = searchName;
            loadSearchResults();
        }
    };

    /**
     * Sends a fixed action name, the session user and key, blank school and id, and the current
     * keyword as name. Each callback below hides the loading dialog shown here.
     */
    private void loadSearchResults() {
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoSJXXLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("school", "");
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", searchKeyword);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    // There are three outcomes. A success code with a non-empty data list fills
                    // the rows. A success code with null or empty data shows emptyView. Any other
                    // code, or an empty body, shows errorView.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject response = new JSONObject(result);
                        int responseCode = response.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == responseCode) {
                            // The JSONObject above is used only to read the code. The full body is
                            // then parsed again into the typed response.
                            ExamQuestionsResponse apiResponse =
                                    new GsonBuilder().serializeNulls().create().fromJson(result, ExamQuestionsResponse.class);
                            kaoShiList = null;
                            kaoShiList = apiResponse.data;
                            if (kaoShiList != null && kaoShiList.size() > 0) {
                                adapter.setNewData(kaoShiList);
                                // Passing true tells BaseQuickAdapter that there are no more pages
                                // and hides its load-more footer.
                                adapter.loadMoreEnd(true);
                            } else {
                                // Clearing the data is what makes the adapter show the placeholder
                                // that is set next.
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setNewData(null);
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setNewData(null);
                        adapter.setEmptyView(errorView);
                    }
                    // Runs only when no JSONException was thrown, so a body that is not JSON is
                    // logged only as an error.
                    if (Logger.enabled) Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                } catch (JSONException e) {
                    if (Logger.enabled) Logger.error(ApiConfig.formatErrorLog(e.toString()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // An HttpException carries the HTTP status code. Other failures, such as
                // connection errors, show their message.
                if (ex instanceof HttpException) {
                    Utils.toast("网络错误:" + ((HttpException) ex).getCode());
                } else {
                    Utils.toast("其他错误:" + ex.getMessage());
                }
                // The data is not cleared here, so earlier results stay visible. errorView appears
                // only if the list was already empty.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                // The request parameters are logged after the request completes, whatever its
                // outcome.
                if (Logger.enabled) Logger.log(ApiConfig.formatRequestLog(params.toString()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the last result list.
        kaoShiList = null;
    }
}
