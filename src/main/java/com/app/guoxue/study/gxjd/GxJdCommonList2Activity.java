/*
 * Lists the classic texts of one category in a two-column grid and opens the detail screen for a
 * tapped item. Pull-to-refresh, and the autoRefresh call during setup, both run loadData. loadData
 * asks study/info/ajax.php for the list filtered by typeCode and name. A successful response
 * replaces dataList and the adapter's data. A tap passes the whole dataList with the tapped
 * position, so the detail screen can page through it. Bar buttons go home, to the study menu, or
 * back to GxJdCommonListActivity, and the toolbar's right image opens the search list.
 */
package com.app.guoxue.study.gxjd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.gxjd.adapter.GxJdList2Adapter;
import com.app.guoxue.study.gxjd.model.GxJdItem;
import com.app.guoxue.study.gxjd.model.GxJdListResponse;
import com.base.BaseStatusActivity;
import com.api.ApiConfig;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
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
 * 国学经典列表视图
 */
@ContentView(R.layout.activity_gxjd_common_list)
public class GxJdCommonList2Activity extends BaseStatusActivity {

    private Activity activity;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private View emptyView, errorView;
    private GxJdList2Adapter adapter;
    /**
     * Null until the first successful response. After that it is the same list given to the
     * adapter, so adapter positions are indexes into it.
     */
    private List<GxJdItem> dataList;
    private String typeCode;
    private String name;

    public GxJdCommonList2Activity(){
        this.activity = this;
        this.dataList = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupViews because the third bar label and the first automatic load both use
        // typeCode and name.
        typeCode = getIntent().getStringExtra("typeCode");
        name = getIntent().getStringExtra("name");
        setupViews();
    }

    private void setupViews(){
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        // Uses the same "2"/"1" label mapping as the detail screen, so the third tab reads the
        // same on both.
        if ("2".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_sxyd);
        } else if ("1".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_qmdw);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();
        setupRecyclerView();
    }

    private void setupRecyclerView(){
        // Inflated against the RecyclerView's parent for layout params but not attached. The
        // adapter shows these views when it has no items. Their click listeners do nothing.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view,
                (ViewGroup) recyclerView.getParent(), false);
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
        adapter = new GxJdList2Adapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                // The request is asynchronous, so refreshLayout.finishRefresh() runs right after it is queued,
                // not when the response arrives. The loading dialog covers the wait.
                loadData();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onfinish() {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
            }
        });
        if (null != refreshLayout) {
            // autoRefresh triggers onRefresh, which makes this the first data load. No other call
            // starts it.
            refreshLayout.autoRefresh();
        }

        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * position is an index into dataList because the adapter was given that same list. The
     * ArrayList cast relies on Gson filling List fields with ArrayList.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view,
                                int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("data", (ArrayList<GxJdItem>) dataList);
            bundle.putString("typeCode", typeCode);
            bundle.putString("name", name);
            ActivityNavigator.startActivity(activity, GxJdCommonDetailActivity.class, bundle, true);
        }
    };

    private void loadData() {
        // Every callback below hides the dialog. onFinished also runs after success, error or
        // cancel, so hiding twice happens routinely.
        LoadingDialogManager.showLoadingDialog(activity);
        // id and name are sent empty, while the category name travels as name2 next to typeCode as
        // type.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoGXJDLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", "");
        params.addQueryStringParameter("name2", name);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // An HttpException logs its HTTP status code and any other error logs its message.
                // Both end with the error view as the adapter's empty view.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    Logger.log("网络错误:" + responseCode);
                } else { // 其他错误
                    Logger.log("其他错误:" + ex.getMessage());
                }
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }

            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject resultJson = new JSONObject(result);
                        // optInt returns 0 when the code key is missing, so such a reply counts as
                        // success only if SUCCESS_CODE is 0.
                        int resultCode = resultJson.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == resultCode) {
                            GxJdListResponse response = new GsonBuilder().serializeNulls()
                                    .create().fromJson(result, GxJdListResponse.class);
                            // Replaced on every success. A null or empty data array clears the
                            // adapter and shows the empty view, not the error view.
                            dataList = null;
                            dataList = response.data;
                            if (null != dataList && dataList.size() > 0) {
                                adapter.setNewData(dataList);
                                // Marks the list as complete, with true hiding the "no more"
                                // footer, since the whole category arrives in one response.
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setEmptyView(errorView);
                    }
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                    adapter.setEmptyView(errorView);
                }
            }
        });
    }

    // 事件
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three,
            R.id.btn_four, R.id.back_toolbar_image_right })
    private void onClickListener(View view) {
        // The third button only re-highlights itself, since this screen already belongs to that
        // tab.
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
                bundle.putString("typeCode", typeCode);
                // Returns to the category list with typeCode only. name is not passed back.
                ActivityNavigator.startActivity(activity, GxJdCommonListActivity.class, bundle, true);
                break;
            case R.id.back_toolbar_image_right:
                Bundle bun = new Bundle();
                bun.putString("typeCode", typeCode);
                bun.putString("name", name);
                // The search screen receives typeCode and name, so it searches within the same
                // category.
                ActivityNavigator.startActivity(activity, GxJdCommonSearchList2Activity.class, bun, true);
                break;
        }
    }


}
