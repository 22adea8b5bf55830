/*
 * Shows a searchable list of items for the study category passed in the launching Intent, and
 * opens a detail screen for a tapped item. onCreate reads the StudyInfo extra, initView takes its
 * typeCode and wires the search bar, and initRecyclerView builds the adapter and the refresh
 * handling. A submitted search and a pull-to-refresh both call loadData, which sends typeCode and
 * the last search text to the server and puts the returned rows into both the adapter and entries.
 * Item clicks index into entries, so it must hold the same list the adapter shows. Nothing loads
 * on open; the list stays empty until the first search or pull.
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
import com.app.guoxue.study.zhwh.adapter.ZhWhRcShListAdapter;
import com.app.guoxue.study.zhwh.detail.ZhWhRcShDetailActivity;
import com.app.guoxue.study.zhwh.model.ZhWhListItem;
import com.app.guoxue.study.zhwh.model.ZhWhListResponse;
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
import com.gallenix.widget.SearchView;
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

@ContentView(R.layout.activity_zhwh_search)
public class ZhWhRcShSearchListActivity extends BaseStatusActivity {

    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchBar; // 搜索栏
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout; // 刷新布局
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView; // 列表布局

    private View emptyView; // 空数据布局
    private View errorView; // 错误布局
    private ZhWhRcShListAdapter adapter;

    /**
     * Category passed in under the "data" extra; null if the extra is missing, and then no load is
     * ever started. Item clicks overwrite its fileUrl before forwarding it, so the same object,
     * fileUrl included, goes back when the fourth button reopens the list screen.
     */
    private StudyInfo studyInfo;
    private Activity activity;
    /**
     * Copied from studyInfo.typeCode and sent as the type parameter; stays null when studyInfo is
     * null.
     */
    private String typeCode;

    /**
     * Rows of the most recent successful, non-empty response; the same list is handed to the
     * adapter, so an adapter position indexes it directly. Null before the first response, after
     * an empty one, and after onDestroy.
     */
    private List<ZhWhListItem> entries = null;

    /**
     * Text of the last submitted search, sent as the name parameter; it starts empty, so a
     * pull-to-refresh before any search queries with an empty name.
     */
    private String searchName = "";

    public ZhWhRcShSearchListActivity() {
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
        this.thirdButton.setText(R.string.study_zhwh_rcsh);
        this.fourthButton.setText(R.string.back);
        if (null != this.studyInfo) {
            this.typeCode = this.studyInfo.typeCode; // 分类code
        }
        studyBgImage.setVisibility(View.VISIBLE);
        this.selectThirdButton();
        initRecyclerView();

        searchBar.setSearchViewListener(searchListener);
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

        adapter = new ZhWhRcShListAdapter(activity);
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
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        // The first two buttons jump to the home and study main screens, the third only marks
        // itself selected, and the fourth reopens the category list with the same studyInfo.
        switch (view.getId()) {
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
                // 返回上一个页面
                this.selectFourthButton();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", studyInfo);
                ActivityNavigator.startActivity(activity, ZhWhRcShListActivity.class, bundle, true);
                break;
            default:
                break;
        }
    }

    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {

        @Override
        public void onSearch(String inputStr) {
            // Stored before loading so that a later pull-to-refresh repeats this same search.
            searchName = inputStr;
            if (null != studyInfo) {
                loadData(); // 加载数据
            }
        }
    };
    // 列表点击
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            // Rows exist in the adapter only after a successful non-empty load set both the
            // adapter data and entries from the same list, so position is valid here.
            studyInfo.fileUrl = entries.get(position).file_url;
            bundle.putSerializable("data", studyInfo);
            ActivityNavigator.startActivity(activity, ZhWhRcShDetailActivity.class, bundle, true);
        }
    };

    // 数据加载
    private void loadData() {
        // The dialog is hidden in onSuccess, onError and onCancelled, and again in onFinished, so
        // every outcome closes it.
        LoadingDialogManager.showLoadingDialog(activity);
        final RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoRCSHLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", searchName);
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
                            ZhWhListResponse res = gson.fromJson(result, ZhWhListResponse.class);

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
