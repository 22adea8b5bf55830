/*
 * Shows the full list of study items for one category as soon as the screen opens, with no keyword
 * filter. The type code is taken directly from the typeCode of the StudyInfo passed as the "data"
 * extra, and autoRefresh in setupRecyclerView fires the pull-to-refresh listener, which calls
 * loadList. loadList sends one GET to study/info/ajax.php, fills the adapter and keeps the same
 * list in items for position lookups. Tapping a row copies its file_url into the shared studyInfo
 * and opens the detail screen, the right toolbar image opens the search screen for the same
 * category, and the bottom buttons navigate home, to the study main screen or to
 * ZhWhZgWhMainActivity.
 */
package com.app.guoxue.study.zhwh.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.model.ZhWhZgWhItem;
import com.app.guoxue.study.zhwh.model.ZhWhZgWhListResponse;
import com.app.guoxue.study.zhwh.adapter.ZhWhZgWhListAdapter;
import com.app.guoxue.study.zhwh.detail.ZhWhZgWhDetailActivity;
import com.app.guoxue.study.zhwh.main.ZhWhZgWhMainActivity;
import com.app.common.UserSession;
import com.api.ApiConfig;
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

@ContentView(R.layout.activity_zhwh_zgwh_list)
public class ZhWhZgWhListActivity extends BaseStatusActivity {
    /**
     * Lets the anonymous listeners and callbacks pass the activity, because this inside them
     * refers to the listener.
     */
    private Activity activity = this;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Both views are built once and handed to the adapter as its empty view, emptyView for a reply
     * with no rows and errorView for a failed request or reply.
     */
    private View emptyView, errorView;

    private ZhWhZgWhListAdapter adapter;
    /**
     * Last successfully loaded rows; the click listener uses the adapter position as an index into
     * this list, so it is set together with setNewData.
     */
    private List<ZhWhZgWhItem> items = null;

    private StudyInfo studyInfo;
    /**
     * Copied unchanged from studyInfo.typeCode and sent as the "type" parameter; stays null when
     * no StudyInfo was passed.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is null, setupViews leaves type unset and the refresh listener skips loadList.
        studyInfo = (StudyInfo) getIntent().getSerializableExtra("data");
        setupViews();
    }

    private void setupViews() {
        // The toolbar buttons and studyBgImage used below are inherited fields, so initViews runs
        // before them.
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_zhwh_zgwh);
        fourthButton.setText(R.string.back);

        if (null != studyInfo) {
            type = studyInfo.typeCode;
        }

        studyBgImage.setVisibility(View.VISIBLE);

        // The third button carries this page's title and is shown as selected.
        selectThirdButton();

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Inflated against the RecyclerView's parent for layout params but left unattached until
        // the adapter shows it.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // An empty listener makes the placeholder clickable, so taps on it do nothing.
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

        adapter = new ZhWhZgWhListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only onRefresh triggers a load; onRefreshLoadMore is empty because the list comes back
        // whole.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                if (null != studyInfo) {
                    loadList();
                }
                // The spinner is closed right after the request starts, leaving the loading dialog
                // to show progress.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载更多
            }
        });

        // autoRefresh starts the refresh listener, which is what performs the first load when the
        // screen opens.
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }

        adapter.setOnItemClickListener(itemClickListener);
    }

    /******************************Event Click listener****************************************/

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.back_toolbar_image_right})
    private void onClickListener(View view) {
        Bundle bundle;
        // The right toolbar image passes the current studyInfo, type code included, to
        // ZhWhZgWhSearchListActivity; button four opens ZhWhZgWhMainActivity without any extras.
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
                ActivityNavigator.startActivity(activity, ZhWhZgWhMainActivity.class, true);
                break;
            case R.id.back_toolbar_image_right:
                bundle = new Bundle();
                bundle.putSerializable("data", studyInfo);
                ActivityNavigator.startActivity(activity, ZhWhZgWhSearchListActivity.class, bundle, true);
                break;
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            // studyInfo is shared and changed in place, so it keeps the fileUrl of the most
            // recently tapped row.
            studyInfo.fileUrl = items.get(position).file_url;
            bundle.putSerializable("data", studyInfo);
            ActivityNavigator.startActivity(activity, ZhWhZgWhDetailActivity.class, bundle, true);
        }
    };

    /********************************Data Operation******************************************/
    private void loadList() {
        // Shown before the request and hidden in each callback.
        LoadingDialogManager.showLoadingDialog(activity);

        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));

        // Both id and name are sent empty, so the server is asked for the whole list of the given
        // type.
        params.addQueryStringParameter("Act", "GetStudyInfoZGWHLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    // Empty body gives a toast and errorView; a code other than SUCCESS_CODE gives
                    // errorView; rows are shown when present; null or zero rows clear the list and
                    // show emptyView.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        // optInt returns 0 for a missing or non-numeric code, so such a reply
                        // counts as success only if SUCCESS_CODE is 0.
                        int code = object.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            ZhWhZgWhListResponse response = gson.fromJson(result, ZhWhZgWhListResponse.class);
                            items = null;
                            items = response.data;
                            if (null != items && items.size() > 0) {
                                adapter.setNewData(items);
                                // true marks loading as done and hides the adapter's end-of-list
                                // footer.
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    // The raw response is logged in both the empty and filled branches, but not
                    // when parsing throws.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // Malformed JSON only reaches the log; the adapter keeps its previous rows or
                    // empty view.
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures toast the status code, and other failures toast the exception
                // message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else { // 其他错误
                    Utils.toast("其他错误:" + ex.getMessage());
                }
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the dialog is hidden here
                // too before the request is logged.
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
        // Drops the references held by this screen when it is destroyed.
        studyInfo = null;
        items = null;
    }
}
