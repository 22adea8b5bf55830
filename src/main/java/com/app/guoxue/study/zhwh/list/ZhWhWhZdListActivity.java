/*
 * Lists the entries of one cultural-knowledge category and opens a detail screen for a tapped
 * entry. onCreate reads the StudyInfo extra, initView maps its typeName to a type code, and
 * initRecyclerView sets up the adapter and then starts a refresh whose listener calls loadData.
 * loadData asks for every row of that type with an empty name filter and stores the reply in both
 * entries and the adapter; item clicks index into entries by adapter position. The toolbar's right
 * image hands the same StudyInfo to the matching search screen.
 */
package com.app.guoxue.study.zhwh.list;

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
import com.app.guoxue.study.zhwh.adapter.ZhWhWhZdListAdapter;
import com.app.guoxue.study.zhwh.detail.ZhWhWhZdDetailActivity;
import com.app.guoxue.study.zhwh.main.ZhWhWhZdMainActivity;
import com.app.guoxue.study.zhwh.model.ZhWhWhZdItem;
import com.app.guoxue.study.zhwh.model.ZhWhWhZdListResponse;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhwh_whzd_list)
public class ZhWhWhZdListActivity extends BaseStatusActivity {

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout; // 刷新布局
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView; // 列表布局

    private View emptyView; // 空数据布局
    private View errorView; // 错误布局
    private ZhWhWhZdListAdapter adapter;

    /**
     * Category passed in under the "data" extra; item clicks overwrite its fileUrl before
     * forwarding it, and the search screen receives the same object.
     */
    private StudyInfo studyInfo;
    private Activity activity;
    /**
     * Type code chosen in initView from studyInfo.typeName; stays null for any name outside the
     * four mapped ones or when studyInfo is null.
     */
    private String typeCode;

    /**
     * Rows of the most recent successful, non-empty response; the same list is handed to the
     * adapter, so a click position indexes it directly.
     */
    private List<ZhWhWhZdItem> entries = null;

    public ZhWhWhZdListActivity() {
        super();
        // Kept so the anonymous listeners and callbacks below can pass this Activity as a context.
        this.activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.studyInfo = (StudyInfo) getIntent().getSerializableExtra("data");
        this.initView();
    }

    private void initView() {
        this.initViews();
        this.firstButton.setText(R.string.home_main);
        this.secondButton.setText(R.string.home_xuexixitong);
        this.thirdButton.setText(R.string.study_zhwh_whzd);
        this.fourthButton.setText(R.string.back);
        if (null != this.studyInfo) {
            // Only four exact category names map to codes; for example typeName 古代教育与科举 gives "2",
            // while any other text leaves typeCode null. Calling equals on the literal means a
            // null typeName simply matches nothing.
            if ("古代礼制与管制".equals(studyInfo.typeName)) {
                typeCode = "1"; // 分类code
            } else if ("古代教育与科举".equals(studyInfo.typeName)) {
                typeCode = "2"; // 分类code
            } else if ("古代姓名和称谓".equals(studyInfo.typeName)) {
                typeCode = "3"; // 分类code
            } else if ("古代天文与历法".equals(studyInfo.typeName)) {
                typeCode = "4"; // 分类code
            }
        }
        studyBgImage.setVisibility(View.VISIBLE);
        this.selectThirdButton();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Inflated against the RecyclerView's parent for layout params but not attached (false);
        // the adapter shows it later through setEmptyView.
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

        adapter = new ZhWhWhZdListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                if (null != studyInfo) {
                    loadData(); // 加载数据
                }
                // loadData only queues the request and returns, so this closes the pull indicator
                // before the reply arrives; the loading dialog covers the wait instead.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }
        });
        // Called after the refresh listener is registered, so the refresh it starts goes through
        // onRefresh and loads the list when the screen opens; unlike the search screen, no user
        // action is needed.
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.back_toolbar_image_right})
    private void onClickListener(View view) {
        // The right toolbar image opens the search screen with this studyInfo; the fourth button
        // goes to the section's main screen without passing studyInfo, and the third only marks
        // itself selected.
        switch (view.getId()) {
            case R.id.back_toolbar_image_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", studyInfo);
                ActivityNavigator.startActivity(activity, ZhWhWhZdSearchListActivity.class, bundle, true);
                break;
            case R.id.btn_first:
                this.selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                this.selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                this.selectThirdButton();
                break;
            case R.id.btn_four:
                this.selectFourthButton();
                ActivityNavigator.startActivity(activity, ZhWhWhZdMainActivity.class, true);
                break;
            default:
                break;
        }
    }

    // 列表点击
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            // Rows exist in the adapter only after a successful non-empty load set both the
            // adapter data and entries from the same list, so position is valid here.
            studyInfo.fileUrl = entries.get(position).file_url;
            bundle.putSerializable("data", studyInfo);
            ActivityNavigator.startActivity(activity, ZhWhWhZdDetailActivity.class, bundle, true);
        }
    };

    // 数据加载
    private void loadData() {
        // The dialog is hidden in onSuccess, onError and onCancelled, and again in onFinished, so
        // every outcome closes it.
        LoadingDialogManager.showLoadingDialog(activity);
        final RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoWHZDLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("id", "");
        // Always an empty name filter: this screen lists the whole category, while filtering by
        // name happens on the search screen opened from the toolbar.
        params.addQueryStringParameter("name", "");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        // optInt gives 0 for a missing or non-numeric code, so such a reply counts
                        // as success only if SUCCESS_CODE is 0.
                        int retcode = object.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == retcode) {
                            final Gson gson = new GsonBuilder().serializeNulls().create();
                            ZhWhWhZdListResponse res = gson.fromJson(result, ZhWhWhZdListResponse.class);

                            entries = null;
                            entries = res.data;
                            // Example: a data array of 3 rows replaces the list and ends
                            // load-more; a missing or empty data array clears the rows and shows
                            // emptyView.
                            if ((entries != null) && (entries.size() > 0)) {
                                adapter.setNewData(entries);
                                // Tells the adapter no further pages follow; the request carries
                                // no page parameter and takes the whole result at once.
                                adapter.loadMoreEnd(true);
                            } else { // 空数据
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            // A non-success code leaves the previous rows and entries as they
                            // were, only switching the empty view to errorView.
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        // A blank body gets a toast as well as errorView, unlike a non-success
                        // code, which shows errorView silently.
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    if (Logger.enabled) Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                } catch (JSONException e) {
                    if (Logger.enabled) Logger.error(ApiConfig.formatErrorLog(e.toString()));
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
                // Errors leave entries and the adapter rows untouched, so earlier results stay
                // clickable.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                // only the address is logged, the query holds the user key
                if (Logger.enabled) Logger.log(ApiConfig.formatRequestLog(params.getUri()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the passed-in category and the loaded rows once the screen is gone.
        super.onDestroy();
        this.studyInfo = null;
        this.entries = null;
    }

}
