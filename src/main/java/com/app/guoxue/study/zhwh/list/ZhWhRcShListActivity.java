/*
 * Lists the study items of one category and opens the chosen one in ZhWhRcShDetailActivity.
 * onCreate takes a StudyInfo from the "data" extra, whose typeCode is the category sent with the
 * request. initToolbar then builds the RecyclerView and triggers a refresh, and the refresh
 * listener is the sole caller of loadData. loadData fetches the list through xUtils, parses it
 * with Gson into list and hands it to the adapter, or shows the empty or error view. An item click
 * writes that item's file_url into the same StudyInfo and passes it to the detail screen, whose
 * back button returns it here.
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
import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.model.ZhWhListItem;
import com.app.guoxue.study.zhwh.model.ZhWhListResponse;
import com.app.guoxue.study.zhwh.adapter.ZhWhRcShListAdapter;
import com.app.guoxue.study.zhwh.detail.ZhWhRcShDetailActivity;
import com.app.guoxue.study.zhwh.main.ZhWhRcShMainActivity;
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

@ContentView(R.layout.activity_zhwh_rcsh_list)
public class ZhWhRcShListActivity extends BaseStatusActivity {

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Both views are inflated once in initRecyclerView against the RecyclerView's parent without
     * being attached. The adapter gets emptyView for an empty successful reply and errorView for
     * every failure path except a JSON parse error.
     */
    private View emptyView;
    private View errorView;

    private ZhWhRcShListAdapter adapter;

    private Activity activity = ZhWhRcShListActivity.this;

    /**
     * Category code sent as the "type" query parameter. It stays null if no StudyInfo arrived.
     */
    private String typeCode;

    /**
     * Payload received from the caller and reused as the payload sent onward. Each item click
     * overwrites its fileUrl.
     */
    private StudyInfo data;

    /**
     * Items of the last successful reply, the same list given to the adapter, so adapter positions
     * index straight into it. It is null before the first load and after onDestroy.
     */
    private List<ZhWhListItem> list = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null when the caller sent no "data" extra. typeCode then stays null and no
        // request is ever made.
        data = (StudyInfo) getIntent().getSerializableExtra("data");

        initToolbar();
    }

    private void initToolbar() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_zhwh_rcsh);
        fourthButton.setText(R.string.back);

        if(data != null) {
            typeCode = data.typeCode;
        }

        studyBgImage.setVisibility(View.VISIBLE);

        selectThirdButton();

        // typeCode is already set at this point, so it is ready for any load the refresh below
        // leads to.
        initRecyclerView();
    }


    private void initRecyclerView() {
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // Both click listeners have empty bodies, so tapping the empty or error view does not
        // reload. Only the refresh listener calls loadData.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //点击加载的视图
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.list_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //点击加载的视图
            }
        });

        adapter = new ZhWhRcShListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Without a StudyInfo there is no category to ask for, so the refresh simply ends.
                if(data != null) {
                    loadData();
                }

                // finishRefresh runs as soon as the request is started, not when the reply
                // arrives. The loading dialog shown by loadData covers the wait.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }
        });

        if (refreshLayout != null) {
            // loadData is called only from onRefresh above, so this refresh is what starts the
            // first load.
            refreshLayout.autoRefresh();//主动加载数据
        }

        // itemClickListener is a field initializer, so it already exists when onCreate reaches
        // this line, although it is declared further down.
        adapter.setOnItemClickListener(itemClickListener);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener =  new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            // The clicked item's file_url replaces fileUrl on the shared StudyInfo, and the detail
            // screen prepends the session base URL to it. typeCode rides along unchanged, so the
            // detail's back button returns here with the same category.
            data.fileUrl = list.get(position).file_url;
            bundle.putSerializable("data", data);
            ActivityNavigator.startActivity(activity, ZhWhRcShDetailActivity.class, bundle ,true);
        }
    };

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.back_toolbar_image_right})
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
                // Leaves for the section's main screen without passing the item.
                ActivityNavigator.startActivity(activity, ZhWhRcShMainActivity.class, true);
                break;
            // The right-hand toolbar image opens the search list with the same StudyInfo.
            case R.id.back_toolbar_image_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                ActivityNavigator.startActivity(activity, ZhWhRcShSearchListActivity.class, bundle ,true);
                break;
            default:
                break;
        }
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        // The dialog shown here is hidden again in every callback below.
        LoadingDialogManager.showLoadingDialog(activity);
        // A single GET with no paging parameters: type carries the category code, and id and name
        // are sent as empty values.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoRCSHLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //访问接口成功
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {// 返回结果不为空
                        JSONObject jsonObject = new JSONObject(result);

                        int code = jsonObject.optInt(ApiConfig.CODE_KEY);

                        // optInt returns 0 when the code key is missing, and 0 is SUCCESS_CODE, so
                        // a reply without it takes the success branch.
                        if (ApiConfig.SUCCESS_CODE == code) {// 成功
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // The reply is parsed a second time, now into the typed response, once
                            // the code check on the raw JSONObject has passed.
                            ZhWhListResponse response = gson.fromJson(result, ZhWhListResponse.class);

                            list = null;
                            list = response.data;

                            // A null or zero-length data field counts as empty. Rows are cleared
                            // with setNewData(null) and emptyView is shown. Otherwise the new rows
                            // replace any earlier ones and load-more is closed, since the whole
                            // list came in one reply.
                            if (list != null && list.size() > 0) {
                                adapter.setNewData(list);
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            // Any other code shows errorView.
                            adapter.setEmptyView(errorView);
                        }

                    } else {
                        // A blank reply gets a toast and errorView.
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }

                    // The raw reply is logged after whichever branch ran, and only when logging is
                    // enabled.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    //json解析失败
                    if (Logger.enabled) {
                        // A malformed reply is only logged: no toast and no empty or error view is
                        // set. The dialog was already hidden at the top of onSuccess.
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                //访问接口失败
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
                // Cancellation hides the dialog and leaves the current rows untouched.
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            // Hides the dialog once more after whichever outcome callback ran, then logs the
            // request parameters this callback captured.
            @Override
            public void onFinished() {
                //访问接口结束后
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

        // Drops the received StudyInfo and the last reply's items after the base teardown.
        data = null;
        list = null;
    }

}
