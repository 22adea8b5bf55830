/*
 * Shows the passage list for one 文言名篇 category and opens a chosen passage. onCreate reads the
 * StudyInfo category from the intent under STUDY_WYMP_MAIN. initView titles the tab bar from its
 * typeName, and initList wires the RecyclerView, the pull-to-refresh listener and the item click
 * handler, then starts an automatic refresh. Each refresh calls loadData with the category's
 * typeCode, and the response either fills dataList and the adapter or puts the empty or error view
 * in the list. Tapping a row hands dataList, the row index and the category to WyMpDetailActivity.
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
 * 文言名篇列表
 */
@ContentView(R.layout.activity_wymp_list)
public class WyMpListActivity extends BaseStatusActivity {

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Placeholders given to the adapter through setEmptyView: emptyView after a successful load
     * with no rows, errorView after a request error, a non-success code or an empty body.
     */
    private View emptyView;
    private View errorView;

    /**
     * Named reference so the anonymous callbacks below can pass this activity as a Context.
     */
    private Activity activity = this;
    private WyMpListAdapter adapter;
    /**
     * Last list returned by the server, replaced by each successful load and passed whole to the
     * detail screen on item click; null before the first load and after onDestroy.
     */
    private List<WyMpItem> dataList = null;

    /**
     * Category chosen on WyMpMainActivity: typeName picks the third tab's title and typeCode is
     * sent as type2 in every request.
     */
    private StudyInfo studyCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the caller put no STUDY_WYMP_MAIN extra, and initView reads typeName from it at
        // once, so every caller must supply it; WyMpMainActivity and WyMpSearchListActivity both
        // do.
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
        // The four names are the ones WyMpMainActivity builds its StudyInfo objects with; e.g. the
        // 百篇必背 tile leads to study_wymp_bpbb here. Any other name leaves the third button's text
        // unchanged.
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
        // 通用界面的搜索，不需要搜索
        View searchBar = findViewById(R.id.common_search_view_bar);
        // Search on this screen goes through the toolbar's right icon instead, which opens
        // WyMpSearchListActivity.
        searchBar.setVisibility(View.GONE);
    }

    private void initList() {
        // Inflated with the RecyclerView's parent only for layout parameters and not attached
        // (false); the adapter adds whichever view is set as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view,
                (ViewGroup) recyclerView.getParent(), false);
        // The listener body is empty, so tapping the placeholder does not reload.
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
        // Span count 1 with vertical orientation, not reversed, gives a plain single-column list.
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
                        // Skips loading once onDestroy has cleared studyCategory.
                        if (studyCategory != null) {
                            loadData(studyCategory.typeCode);
                        }
                        // Runs right after the request is sent, not when it completes, so the pull
                        // indicator closes at once and the loading dialog from loadData covers the
                        // wait.
                        materialRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
                        // Closed immediately: the request has no paging parameter and the whole
                        // list comes in one response.
                        layout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onfinish() {
                    }

                });
        // 进入页面时自动刷新
        if (refreshLayout != null) {
            // This triggers onRefresh above, which makes the first load when the screen opens.
            refreshLayout.autoRefresh();
        }

        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Builds the list request for category code type: Act GetStudyInfoWZLB1, the session user and
     * key, fixed type 3, type2 set to type and an empty name, where WyMpSearchListActivity sends
     * its keyword. For example, 古文入门 arrives with code "1" and is sent as type2=1.
     */
    private void loadData(String type) {
        // Shown before each request; hidden in onSuccess, onError or onCancelled and again in
        // onFinished, so hide may be called twice per request.
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(
                ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoWZLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", "3");
        params.addQueryStringParameter("type2", type);
        params.addQueryStringParameter("name", "");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (e instanceof HttpException) {
                    HttpException httpEx = (HttpException) e;
                    // HttpException carries the HTTP status code shown in the toast; any other
                    // failure shows its message instead.
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else {
                    Utils.toast("其他错误:" + e.getMessage());
                }
                // Only sets the placeholder; rows from an earlier successful load stay in the
                // adapter.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the request URI is logged
                // once per request whatever the outcome.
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
                        // The body is parsed twice: org.json first just to read the status code
                        // (optInt gives 0 if the key is missing), then Gson into WympListResponse
                        // only when that code equals SUCCESS_CODE.
                        JSONObject joResult = new JSONObject(result);
                        int code = joResult.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            // serializeNulls only changes how Gson writes JSON; the fromJson call
                            // below reads the same way with or without it.
                            Gson gson = new GsonBuilder().serializeNulls()
                                    .create();
                            WympListResponse response = gson.fromJson(
                                    result, WympListResponse.class);
                            dataList = null;
                            // Replaced, not appended: the list always shows only the latest
                            // response.
                            dataList = response.getData();
                            if (dataList != null && dataList.size() > 0) {
                                // loadMoreEnd(true) marks that no more data follows and hides the
                                // load-more footer.
                                adapter.setNewData(dataList);
                                adapter.loadMoreEnd(true);
                            } else {
                                // Clearing the old rows first lets the empty view show for a
                                // category with no passages.
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        // A null or empty body counts as a failure: toast plus the error view.
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    // Reached on every path that did not throw, including the error-code and
                    // empty-body paths.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // Only a malformed body in the status check lands here; it is logged and the
                    // adapter keeps what it had.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Event(value = { R.id.back_toolbar_image_right, R.id.btn_first,
            R.id.btn_two, R.id.btn_three, R.id.btn_four }, type = View.OnClickListener.class)
    private void onClickListener(View view) {
        switch (view.getId()) {
        // Right toolbar icon: opens the search screen for the same category.
        case R.id.back_toolbar_image_right:
            Bundle bundle = new Bundle();
            // Same key onCreate reads, so the search screen gets this typeCode and title.
            bundle.putSerializable("STUDY_WYMP_MAIN", studyCategory);
            ActivityNavigator.startActivity(activity, WyMpSearchListActivity.class,
                    bundle, true);
            break;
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
            // Back goes up one level to the category tiles.
            ActivityNavigator.startActivity(activity, WyMpMainActivity.class,
                    true);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here; the refresh listener checks studyCategory for null before loading.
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
            // Sends the whole current list plus the tapped index rather than one item,
            // studyCommonData for the category, and flag WYMP_LIST naming the screen it came from;
            // the ArrayList cast is what putSerializable accepts, since List is not Serializable.
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("data", (ArrayList) dataList);
            bundle.putSerializable("studyCommonData", studyCategory);
            bundle.putString("flag", "WYMP_LIST");
            ActivityNavigator.startActivity(activity, WyMpDetailActivity.class,
                    bundle, true);
        }
    };

}
