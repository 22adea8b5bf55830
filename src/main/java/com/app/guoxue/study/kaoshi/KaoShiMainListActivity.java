/*
 * Lists exam papers fetched from the server in a RecyclerView, with pull-to-refresh reloading the
 * whole list. setupList wires the adapter and refresh listener, then calls autoRefresh; nothing
 * else here calls loadData, so the first load depends on that refresh reaching onRefresh. loadData
 * sends one GET carrying the user session credentials and fills the adapter from the reply. When
 * there are no rows, one of two prepared views is shown: an empty view when the reply holds no
 * papers, and an error view when the request or server code fails. The toolbar buttons leave for
 * other screens.
 */
package com.app.guoxue.study.kaoshi;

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
import com.app.guoxue.study.kaoshi.model.ExamInfo;
import com.app.guoxue.study.kaoshi.model.ExamQuestionsResponse;
import com.app.guoxue.study.kaoshi.adapter.KaoShiMainListAdapter;
import com.api.ApiConfig;
import com.base.BaseStatusActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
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

@ContentView(R.layout.activity_kaoshi_list)
public class KaoShiMainListActivity extends BaseStatusActivity {

    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it where an Activity
     * is expected.
     */
    private Activity activity = this;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    /**
     * Inflated once in setupList and reused as the adapter's empty view whenever a successful
     * reply holds no papers.
     */
    private View emptyView;
    /**
     * Shown instead of emptyView after a failed request, a non-success code or an empty body.
     */
    private View errorView;
    private KaoShiMainListAdapter adapter;

    /**
     * Data list from the last successful reply, replaced on each success and dropped in onDestroy.
     */
    private List<ExamInfo> kaoShiList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_kaoshi_system);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();

        setupList();
    }

    private void setupList() {
        // The RecyclerView's parent is passed only for layout params, and attachToRoot is false
        // because the adapter places the view itself.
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

        adapter = new KaoShiMainListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // loadData is asynchronous, so finishRefresh ends the pull animation before the
                // reply arrives; the loading dialog covers the wait instead.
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

        // autoRefresh starts the refresh, which runs onRefresh and so triggers the first loadData.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_four,
            R.id.btn_three, R.id.back_toolbar_image_right})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first: {
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            }
            case R.id.btn_two: {
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            }
            case R.id.btn_four: {
                selectFourthButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            }
            case R.id.btn_three: {
                selectThirdButton();
                break;
            }
            case R.id.back_toolbar_image_right: {
                ActivityNavigator.startActivity(activity, KaoShiMainSearchListActivity.class, true);
                break;
            }
        }
    }



    /**
     * Shows the loading dialog, then requests the full paper list; the reply is handled by the
     * callback below.
     */
    private void loadData() {
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        // Act names the server action, and school, id and name are sent empty so no filter is
        // applied.
        params.addQueryStringParameter("Act", "GetStudyInfoSJXXLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("school", "");
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", "");

        // The xUtils GET runs in the background; hideLoadingDialog is called in each terminal
        // callback and again in onFinished.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when the code key is missing or not a number, so such a
                        // reply counts as success only if SUCCESS_CODE is 0.
                        int codeInt = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == codeInt) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            Gson gson = builder.create();
                            // Gson maps the whole body onto ExamQuestionsResponse, whose data
                            // field holds the ExamInfo rows.
                            ExamQuestionsResponse response = gson.fromJson(result, ExamQuestionsResponse.class);
                            kaoShiList=null;
                            kaoShiList=response.data;

                            // A non-empty list replaces the rows in one step, and
                            // loadMoreEnd(true) ends paging with its footer hidden, since the
                            // whole list arrives in one reply.
                            if (null!=kaoShiList && kaoShiList.size() > 0) {
                                adapter.setNewData(kaoShiList);
                                adapter.loadMoreEnd(true);
                            } else {
                                // Clearing the rows first is what lets the empty view appear,
                                // because BaseQuickAdapter shows its empty view only when it holds
                                // no items.
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }

                        } else {
                            // The error view only appears when the adapter has no rows, so after
                            // an earlier successful load the old rows stay on screen.
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setEmptyView(errorView);
                    }
                    // The raw reply is logged after the list has been updated, whatever branch was
                    // taken.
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
                // An HttpException carries the HTTP status code, which is logged; other failures
                // log their message instead.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    Logger.log("网络错误:" + responseCode);
                } else { // 其他错误
                    Logger.log("其他错误:" + ex.getMessage());
                }
                // In both cases the error view replaces the list if it has no rows.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the request parameters
                // are logged once per request.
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
        kaoShiList=null;
    }
}
