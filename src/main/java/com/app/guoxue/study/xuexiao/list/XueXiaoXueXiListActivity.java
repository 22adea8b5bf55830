/*
 * Lists the study records of one school, received under "XUEXIAO", and fetches them from the
 * server each time the refresh layout refreshes. onCreate reads the school, and setupViews sets up
 * the bottom buttons and calls setupRecyclerView. That method attaches the adapter and starts an
 * automatic refresh, which calls loadData. loadData sends an xUtils GET with the session user, key
 * and school fields. On the success code, the list parsed by Gson replaces items and the adapter
 * data; otherwise the adapter shows the empty or error view. Tapping a row passes the whole items
 * list and the tapped index to the detail activity, which steps through that same list.
 */
package com.app.guoxue.study.xuexiao.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.xuexiao.XueXiaoMainListActivity;
import com.app.guoxue.study.xuexiao.adapter.XueXiaoXueXiListAdapter;
import com.app.guoxue.study.xuexiao.model.XueXiaoItem;
import com.app.guoxue.study.xuexiao.model.XueXiaoListResponse;
import com.app.guoxue.study.xuexiao.detail.XueXiaoXueXiDetailActivity;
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
 * 学校学习列表
 */
@ContentView(R.layout.activity_xuexiao_list)
public class XueXiaoXueXiListActivity extends BaseStatusActivity {

    /**
     * Holds this activity and serves as the Context for navigation, inflation, the session and the
     * loading dialog.
     */
    private Activity activity = this;

    //数据加载并绑定View
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    //RecyclerView列表适配器
    private XueXiaoXueXiListAdapter adapter;

    //当前查询信息
    private XueXiaoItem school = null;

    //列表数据
    private List<XueXiaoItem> items = null;

    //空数据与错误提示View
    private View emptyView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent, in which case loadData sends empty school_id and school
        // values.
        this.school = (XueXiaoItem) getIntent().getSerializableExtra("XUEXIAO");
        setupViews();
    }

    /**
     * @Description: 初始化View
     * @Params: []
     * @Return: void
     */
    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_xuexiao_system);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();
        setupRecyclerView();
    }

    /**
     * @Description: 初始化RecyclerView
     * @Params: []
     * @Return: void
     */
    private void setupRecyclerView() {
        // Both views are inflated against the RecyclerView's parent without being attached, so the
        // adapter can show them later as its empty view. The empty click listeners make them take
        // taps without doing anything.
        emptyView = this.getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        errorView = this.getLayoutInflater().inflate(R.layout.list_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter = new XueXiaoXueXiListAdapter(activity);
        // Rows slide in from the left as they appear.
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //RecyclerView刷新事件
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // loadData returns once the request is queued, because xUtils runs it
                // asynchronously. finishRefresh therefore ends the pull indicator at once, while
                // the loading dialog covers the wait.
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
            // autoRefresh starts the refresh that runs loadData, which gives the screen its first
            // load.
            refreshLayout.autoRefresh();
        }

        //条目点击事件
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * @Description: 顶部按钮点击
     * @Params: [v]
     * @Return: void
     */
    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.back_toolbar_image_right})
    private void onClickListener(View v) {
        // The first, second and fourth buttons open the home, study main and school main screens;
        // the toolbar search opens the search list for the same school.
        switch (v.getId()) {
            case R.id.btn_first://首页
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two://学习系统
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three://学校系统
                selectThirdButton();
                break;
            case R.id.btn_four://返回
                selectFourthButton();
                ActivityNavigator.startActivity(activity, XueXiaoMainListActivity.class, true);
                break;
            case R.id.back_toolbar_image_right://查询
                Bundle bundle = new Bundle();
                bundle.putSerializable("XUEXIAO", this.school);
                // Passes the current school, which may be null, under the same "XUEXIAO" key that
                // the search list reads.
                ActivityNavigator.startActivity(activity, XueXiaoXueXiSearchListActivity.class, bundle, true);
                break;
            default:
                break;
        }
    }

    /**
     * @Description: RecyclerView列表条目单击
     * @Params:
     * @Return:
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter position indexes items directly, because setNewData was given this same
            // list. The detail activity reads the index under "position" and the list under
            // "data".
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // Gson fills a List field with an ArrayList, so the cast matches the parsed data and
            // lets putSerializable take it.
            bundle.putSerializable("data", (ArrayList) items);
            ActivityNavigator.startActivity(activity, XueXiaoXueXiDetailActivity.class, bundle, true);
        }
    };

    /**
     * @Description: 加载数据
     * @Params: []
     * @Return: void
     */
    private void loadData() {
        LoadingDialogManager.showLoadingDialog(activity);
        // Act chooses the server action, and user and key come from the stored session.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoXXXXLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        // A null school sends empty strings for both school fields.
        params.addQueryStringParameter("school_id", this.school == null ? "" : this.school.school_id);
        params.addQueryStringParameter("school", this.school == null ? "" : this.school.school_name);
        // The type and second-level id and name are always sent empty from this screen.
        params.addQueryStringParameter("type", "");
        params.addQueryStringParameter("id", "");//第二级ID
        params.addQueryStringParameter("name", "");//第二级名称

        x.http().get(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        // Every callback hides the dialog. onFinished runs after whichever of
                        // success, error or cancel fired, so the hide is repeated.
                        LoadingDialogManager.hideLoadingDialog(activity);
                        try {
                            if (StringUtils.isNotEmpty(result)) {
                                // The response is parsed once as plain JSON to read the status
                                // code before Gson maps the whole body.
                                JSONObject object = new JSONObject(result);
                                // optInt gives 0 when the key is missing or not numeric, and that
                                // 0 is then compared with SUCCESS_CODE.
                                int status_code = object.optInt(ApiConfig.CODE_KEY);
                                if (ApiConfig.SUCCESS_CODE == status_code) {//请求数据成功
                                    Gson gson = new GsonBuilder()
                                            .serializeNulls()//解析实体类null字段
                                            .create();
                                    XueXiaoListResponse dataResponse = gson.fromJson(result, XueXiaoListResponse.class);
                                    // items is replaced as a whole, so later taps pass the new
                                    // list to the detail screen.
                                    items = null;
                                    items = dataResponse.data;
                                    if (items != null && items.size() > 0) {
                                        adapter.setNewData(items);
                                        // All records come in one response, so loadMoreEnd(true)
                                        // ends loading with the footer hidden.
                                        adapter.loadMoreEnd(true);
                                    } else {
                                        // Clears any old rows before the empty view is set, so the
                                        // empty view can show.
                                        adapter.setNewData(null);
                                        adapter.setEmptyView(emptyView);
                                    }
                                } else {
                                    adapter.setEmptyView(errorView);
                                }
                            } else {//请求数据失败
                                // An empty response body is treated the same as a non-success
                                // code.
                                adapter.setEmptyView(errorView);
                            }

                            // The response is logged on every path that does not throw, whether or
                            // not it was successful.
                            if (Logger.enabled) {
                                Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                            }

                        } catch (JSONException e) {
                            // A JSONException skips the view updates and the response log, and
                            // only the error is logged. The dialog was already hidden at the top
                            // of onSuccess.
                            if (Logger.enabled) {
                                Logger.error(ApiConfig.formatErrorLog(e.toString()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                        // HTTP failures show the status code; any other error shows its message.
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            Utils.toast("网络错误:" + httpEx.getCode());
                        } else { // 其他错误
                            Utils.toast("其他错误:" + ex.getMessage());
                        }
                        // The error view is set after every request error.
                        adapter.setEmptyView(errorView);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                    }

                    @Override
                    public void onFinished() {
                        LoadingDialogManager.hideLoadingDialog(activity);
                        if (Logger.enabled) {
                            // Logs the request parameters after the request ends, whatever the
                            // outcome.
                            Logger.log(ApiConfig.formatRequestLog(params.toString()));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list reference when the screen is destroyed.
        items = null;
    }
}
