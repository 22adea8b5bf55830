/*
 * Shows a searchable list for the category passed in the "data" intent extra. Each search submit
 * or pull-to-refresh calls loadList, which sends the keyword and the category's typeCode to
 * study/info/ajax.php and puts the parsed items into the adapter. The fields studyCategory,
 * typeCode, keyword and items are shared between these callbacks, so setupViews must run (from
 * onCreate) before any search or refresh can fire. Tapping a row copies that row's file_url into
 * studyCategory and opens the detail screen with it, while the bottom buttons navigate to home, to
 * the study main screen, or back to the category list.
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
import com.app.guoxue.study.zhwh.adapter.ZhWhZgWhListAdapter;
import com.app.guoxue.study.zhwh.model.ZhWhZgWhItem;
import com.app.guoxue.study.zhwh.model.ZhWhZgWhListResponse;
import com.app.guoxue.study.zhwh.detail.ZhWhZgWhDetailActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.SearchView;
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

/**
 * 名称:中国文化搜索列表页
 */
@ContentView(R.layout.activity_zhwh_search)
public class ZhWhZgWhSearchListActivity extends BaseStatusActivity {
    private Activity activity = this;

    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private View emptyView;//空页面图
    private View errorView;//错误页面图
    private ZhWhZgWhListAdapter adapter;

    /**
     * Category received from the launching screen; it is null when the intent has no "data" extra,
     * and then search and refresh send no request.
     */
    private StudyInfo studyCategory;
    /**
     * Copied from studyCategory in setupViews and sent as the "type" query parameter on every
     * request.
     */
    private String typeCode;
    /**
     * Last list received from the server; row clicks index into it by adapter position, so it has
     * to stay the same list that was handed to the adapter.
     */
    private List<ZhWhZgWhItem> items = null;
    /**
     * Starts empty, so the "name" parameter is an empty string until the first search; each
     * onSearch overwrites it.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupViews so that typeCode can be taken from it there.
        studyCategory = (StudyInfo) this.getIntent().getSerializableExtra("data");
        setupViews();
    }

    private void setupViews() {
        initViews();
        // initViews is called first because the inherited button fields and studyBgImage are used
        // right after it.
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_zhwh_zgwh);
        fourthButton.setText(R.string.back);

        if (studyCategory != null) {
            typeCode = studyCategory.typeCode;
        }
        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();
        initRecyclerView();
        searchView.setSearchViewListener(searchListener);
    }

    private void initRecyclerView() {
        // Both placeholder views are inflated against the RecyclerView's parent without being
        // attached; loadList later hands one of them to the adapter with setEmptyView, depending
        // on the outcome.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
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
        //设置动画
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //下拉刷新
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Without a category no request is made; finishRefresh runs as soon as loadList
                // returns, not when the answer arrives, and loadList shows its own loading dialog
                // for the wait.
                if (studyCategory != null) {
                    loadList();
                }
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

    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearch(String content) {
            // Stored before loading so loadList sends the submitted text as the "name" parameter.
            keyword = content;
            if (studyCategory != null) {
                loadList();
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            // Writes the tapped row's file_url into the shared studyCategory object, so the detail
            // screen receives the category together with that URL under the same "data" key.
            studyCategory.fileUrl = items.get(position).file_url;
            bundle.putSerializable("data", studyCategory);
            ActivityNavigator.startActivity(activity, ZhWhZgWhDetailActivity.class, bundle, true);
        }
    };

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                com.common.util.ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                com.common.util.ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            // Goes back by opening ZhWhZgWhListActivity with the same category object, so that
            // screen gets back the typeCode it was started with.
            case R.id.btn_four:
                selectFourthButton();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", studyCategory);
                ActivityNavigator.startActivity(activity,  ZhWhZgWhListActivity.class, bundle, true);
                break;
        }
    }

    private void loadList() {
        LoadingDialogManager.showLoadingDialog(activity);

        // All parameters go into the query string; "id" is always sent empty, and "name" carries
        // the current keyword.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoZGWHLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", keyword);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    // Outcomes: an empty body gives a toast and the error view; a code other than
                    // ApiConfig.SUCCESS_CODE gives the error view; success with a non-empty data
                    // list shows the list; success with null or empty data clears the list and
                    // shows the empty view.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            // The whole body is parsed a second time, now with Gson into the
                            // response model; the JSONObject above only serves to read the status
                            // code.
                            ZhWhZgWhListResponse response = new GsonBuilder()
                                    .serializeNulls()
                                    .create()
                                    .fromJson(result, ZhWhZgWhListResponse.class);

                            items = null;
                            items = response.data;
                            if (items != null && items.size() > 0) {
                                adapter.setNewData(items);
                                // All results arrive in one response, so load-more is ended at
                                // once and no further page is requested.
                                adapter.loadMoreEnd(true);
                            } else {
                                // Clears the previous results so that the empty view takes their
                                // place.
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
                    // The response is logged only after it has been handled, and only when
                    // Logger.enabled is set.
                    if (Logger.enabled)
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                } catch (JSONException e) {
                    // A malformed body lands here; the loading dialog is already hidden, but no
                    // placeholder view is set, so the previous list stays on screen.
                    if (Logger.enabled)
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // An HttpException puts its HTTP status code in the toast; any other Throwable
                // shows its message instead, and both end on the error view.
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
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // hideLoadingDialog is also called in each of the other callbacks; xUtils calls
                // onFinished after success, error or cancel, so the dialog is hidden in every
                // case.
                LoadingDialogManager.hideLoadingDialog(activity);
                // 只记录地址，不记录带用户密钥的参数
                if (Logger.enabled)
                    Logger.log(ApiConfig.formatRequestLog(params.getUri()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the category and the last list when the screen is destroyed.
        studyCategory = null;
        items = null;
    }
}
