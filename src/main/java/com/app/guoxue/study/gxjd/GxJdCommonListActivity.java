/*
 * Shows a two-column grid of the distinct source names in one category and lets the user drill
 * into one of them. onCreate reads typeCode from the launching intent, then setupViews labels the
 * bottom navigation and builds the list, whose refresh listener calls loadData. loadData asks the
 * study info endpoint for the category's items, keeps each distinct src value in names, and hands
 * that list to the adapter. A tap opens the second-level list for the tapped name, and toolbar and
 * navigation clicks route to search, home, study main or the category main screen.
 */
package com.app.guoxue.study.gxjd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.gxjd.adapter.GxJdListAdapter;
import com.app.guoxue.study.gxjd.model.GxJdItem;
import com.app.guoxue.study.gxjd.model.GxJdListResponse;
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

@ContentView(R.layout.activity_gxjd_common_list)
public class GxJdCommonListActivity extends BaseStatusActivity {

    /**
     * Kept so the anonymous listeners and callbacks below can pass the activity without the
     * outer-class qualifier.
     */
    private Activity activity = this;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private GxJdListAdapter adapter;
    /**
     * Placeholders swapped in through setEmptyView: emptyView for a reply with no names, errorView
     * for a failed request, a bad status or unparsable JSON. Both are inflated against the list's
     * parent without being attached, and their click handlers do nothing.
     */
    private View emptyView, errorView;

    /**
     * Category code from the intent; it picks the third button's label, is sent as the type query
     * parameter, and is forwarded to the search and second-level list screens.
     */
    private String typeCode;
    /**
     * Distinct src values from the last successful load, in first-seen order; it is both the
     * adapter's data and what item clicks index by position, so the two must stay the same list.
     */
    private List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setupViews because the third button's label and every request depend on it;
        // a missing extra gives null, and then no third-button label is set here.
        this.typeCode = getIntent().getStringExtra("typeCode");

        setupViews();
    }

    private void setupViews() {
        // initViews is called first, before the inherited navigation buttons and background image
        // are used below.
        initViews();

        // 设置底部导航文字，与导航选中状态
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        // Only codes "2" and "1" pick a label; any other code leaves the third button with
        // whatever text it already had.
        if ("2".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_sxyd);
        } else if ("1".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_qmdw);
        }
        fourthButton.setText(R.string.back);
        // 显示背景图片
        studyBgImage.setVisibility(View.VISIBLE);
        // The third tab is marked selected because this screen belongs to that tab.
        selectThirdButton();

        initRecyclerView();
    }

    private void initRecyclerView() {
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view,
                (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.list_error_view,
                (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Adapter
        adapter = new GxJdListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        // Layout
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Refresh Layout
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The request is asynchronous, so finishRefresh stops the pull indicator at once
                // while the loading dialog shown by loadData tracks the actual request.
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

        if (refreshLayout != null) {
            // Fires the refresh listener above once on open, which performs the first load;
            // without it the grid stays empty until the user pulls down.
            refreshLayout.autoRefresh();
        }

        adapter.setOnItemClickListener(itemClickListener);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener
            = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            Bundle bundle = new Bundle();
            bundle.putString("typeCode", typeCode);
            // Position indexes names directly because the adapter was given that list and no
            // header rows are added; with names [A, B], tapping the second cell sends name B.
            bundle.putString("name", names.get(position));
            ActivityNavigator.startActivity(activity, GxJdCommonList2Activity.class, bundle, true);

        }
    };

    /**
     * 加载数据
     */
    private void loadData() {
        // Hidden again in onSuccess, onError, onCancelled and onFinished, so the dialog does not
        // outlive the request.
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoGXJDLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        // id and name are sent empty here; GxJdCommonSearchList2Activity fills name with its
        // keyword instead.
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);

                try {
                    if (StringUtils.isNotEmpty(result)) {
                        // The status code is read with a plain JSONObject first so Gson parses
                        // only successful replies; optInt gives 0 when the key is absent.
                        int statusCode = new JSONObject(result).optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == statusCode) {

                            GxJdListResponse response = new GsonBuilder().serializeNulls().create()
                                    .fromJson(result, GxJdListResponse.class);
                            // Cleared only on a successful reply; on the failure paths below the
                            // previous names and grid are left as they were.
                            names.clear();
                            adapter.notifyDataSetChanged();
                            List<GxJdItem> results = response.data;
                            if (results != null && results.size() > 0) {
                                for (int i = 0; i < results.size(); i++) {
                                    GxJdItem gxJdItem = results.get(i);
                                    String name = gxJdItem.src;
                                    // Keeps the first occurrence of each src: items with src A, B,
                                    // A give names [A, B], so two cells are shown. Each check is a
                                    // linear scan of names.
                                    if (!names.contains(name)) {
                                        names.add(name);
                                    }
                                }

                                if (names != null && names.size() > 0) {
                                    adapter.setNewData(names);
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.setEmptyView(emptyView);
                                }
                            } else {
                                // An empty or missing data array is shown with the error view, not
                                // the empty view.
                                adapter.setEmptyView(errorView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setEmptyView(errorView);
                    }
                    // Skipped when JSON parsing throws; the catch below sets the error view then.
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

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HttpException carries the HTTP status code; other failures, such as connection
                // errors, are logged by message.
                if (throwable instanceof HttpException) {
                    Logger.log("网络错误:" + ((HttpException) throwable).getCode());
                } else {
                    Logger.log("其他错误:" + throwable.getMessage());
                }

                // Rows from an earlier load are not cleared here, so the error view only appears
                // when the adapter already holds no rows.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so hiding the dialog
                // here covers every outcome; the request log is written last.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    @Event({
            R.id.back_toolbar_image_right,
            R.id.btn_three, R.id.btn_four, R.id.btn_two,
            R.id.btn_first
    })
    private void onClickListener(View view) {
        switch (view.getId()) {
            // The toolbar's right image opens the search screen for the same category.
            case R.id.back_toolbar_image_right:
                Bundle bundle = new Bundle();
                bundle.putString("typeCode", typeCode);
                ActivityNavigator.startActivity(activity, GxJdCommonSearchListActivity.class, bundle,
                        true);
                break;

            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                // Already on the third tab, so only the selection state is refreshed and no screen
                // is started.
                selectThirdButton();
                break;
            case R.id.btn_four:
                // The fourth button, labelled back, opens the category main screen with no extras.
                selectFourthButton();
                ActivityNavigator.startActivity(activity, GxJdMainActivity.class, true);
                break;
            default:
                break;
        }
    }

}
