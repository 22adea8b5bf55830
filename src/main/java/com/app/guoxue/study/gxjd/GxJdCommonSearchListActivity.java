/*
 * Shows a two-column grid of the distinct src values of the items returned for one category and
 * keyword, and opens the entries of a tapped src. The category arrives as the "typeCode" extra and
 * is reused for the request, the header label and every navigation. loadData runs only from a
 * submitted search or a pull-to-refresh, so the grid starts empty until one of them happens. Each
 * successful load rebuilds srcList from the response and hands it to the adapter. The item click
 * listener reads srcList by position, so the grid rows and srcList must stay in the same order.
 */
package com.app.guoxue.study.gxjd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.gxjd.model.GxJdItem;
import com.app.guoxue.study.gxjd.model.GxJdListResponse;
import com.app.guoxue.study.gxjd.adapter.GxJdListAdapter;
import com.app.common.UserSession;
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
import com.gallenix.widget.SearchView;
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

@ContentView(R.layout.activity_gxjd_common_search)
public class GxJdCommonSearchListActivity extends BaseStatusActivity {

    /**
     * Kept so the anonymous listeners and HTTP callbacks below can pass this Activity without
     * qualifying this.
     */
    private Activity activity = this;
    private GxJdListAdapter adapter;
    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private View emptyView;
    private View errorView;
    /**
     * Category code from the launching intent, null if the extra is absent; it picks the header
     * label, is sent as the request's type and is forwarded when navigating away.
     */
    private String typeCode;
    /**
     * Distinct src values from the latest successful load, in order of first appearance; also the
     * lookup for item clicks by position.
     */
    private List<String> srcList = new ArrayList<>();
    /**
     * Last text submitted in the search bar, sent as the name filter on every load, including a
     * pull-to-refresh.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeCode = getIntent().getStringExtra("typeCode");
        initView();
    }

    private void initView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        // Any code other than "1" or "2", including a missing one, leaves the third button's text
        // unchanged.
        if ("2".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_sxyd);
        } else if ("1".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_qmdw);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();

        initRecyclerView();
        // Searches are the main trigger for loadData; nothing is requested in onCreate.
        searchView.setSearchViewListener(searchViewListener);
    }

    private void initRecyclerView() {
        // Both placeholder views are inflated against the RecyclerView's parent for their layout
        // params but not attached; the adapter shows whichever was set last when it has no rows.
        emptyView = getLayoutInflater().inflate(
                R.layout.list_empty_view,
                (ViewGroup) recyclerView.getParent(), false);
        // The empty click listeners make the placeholders clickable, so taps on them are consumed
        // and do nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        errorView = getLayoutInflater().inflate(
                R.layout.list_error_view,
                (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        adapter = new GxJdListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        // Two columns, each cell showing one src string.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // loadData only starts an asynchronous request, so finishRefresh() runs before any response
                // arrives.
                loadData();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });

        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Fetches the whole list in one request and replaces srcList with the distinct src values. A
     * missing body, a non-success status, an empty data list or a body that is not JSON all empty
     * the grid and show errorView.
     */
    private void loadData() {
        // The dialog is hidden again in every callback path below, including cancellation and
        // onFinished.
        LoadingDialogManager.showLoadingDialog(activity);
        String paramsUrl = "study/info/ajax.php";
        RequestParams params = new RequestParams(
                ApiConfig.buildUrl(paramsUrl));
        // Everything goes into the query string of a GET: user and key from the stored session,
        // type from typeCode and name from keyword.
        params.addQueryStringParameter("Act", "GetStudyInfoGXJDLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("name", keyword);
        params.addQueryStringParameter("id", "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        // optInt yields 0 when the code field is missing or not a number, so such
                        // a body falls to the non-success branch unless SUCCESS_CODE is 0.
                        int code = json.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            // The same body is parsed a second time, with Gson, into the typed
                            // response; only its data list is used.
                            GxJdListResponse resp = new GsonBuilder().serializeNulls().create().fromJson(result, GxJdListResponse.class);
                            // Old sources are dropped before the rebuild, so a new search never
                            // mixes results from an earlier one.
                            srcList.clear();
                            adapter.notifyDataSetChanged();
                            List<GxJdItem> list = resp.data;
                            if (list != null && list.size() > 0) {
                                // collect each source only once
                                for (int i = 0; i < list.size(); i++) {
                                    String src = list.get(i).src;
                                    // contains keeps the first occurrence and its order: src
                                    // values A, B, A, C give A, B, C. Each check scans the whole
                                    // list, so the cost grows with the square of the item count.
                                    if (!srcList.contains(src)) {
                                        srcList.add(src);
                                    }
                                }
                                if (srcList != null && srcList.size() > 0) {
                                    // loadMoreEnd(true) tells the adapter no further pages follow,
                                    // since the whole result comes in one request and
                                    // onRefreshLoadMore does nothing.
                                    adapter.setNewData(srcList);
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.setEmptyView(emptyView);
                                }
                            } else {
                                // A successful response whose data list is absent or empty shows
                                // errorView, not emptyView.
                                adapter.setEmptyView(errorView);
                            }
                        } else {
                            // Clearing the adapter's rows lets the error view become visible in
                            // place of the grid.
                            adapter.setNewData(null);
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setNewData(null);
                        adapter.setEmptyView(errorView);
                    }
                    // The response is logged only when it was handled without a JSON error.
                    if (Logger.enabled)
                        Logger.log(ApiConfig.formatResponseLog(
                                paramsUrl, result));
                } catch (JSONException e) {
                    if (Logger.enabled)
                        Logger.error(ApiConfig
                                .formatErrorLog(e.toString()));
                    adapter.setNewData(null);
                    adapter.setEmptyView(errorView);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // An HttpException has its HTTP status code logged; any other failure has its
                // message logged.
                if (ex instanceof HttpException) {
                    Logger.log("网络错误:" + ((HttpException) ex).getCode());
                } else {
                    Logger.log("其他错误:" + ex.getMessage());
                }
                // Unlike the parse-failure paths, this one keeps the adapter's current rows, so
                // errorView appears only when the adapter already has none.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // In xUtils, onFinished runs after whichever of the other callbacks fired, so the
                // dialog is hidden once more here and the request parameters are logged for every
                // outcome.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled)
                    Logger.log(ApiConfig.formatRequestLog(
                            params.toString()));
            }
        });
    }

    private SearchView.SearchViewListener searchViewListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearch(String searchText) {
            // Stored before loading, so a later pull-to-refresh repeats the same filter.
            keyword = searchText;
            loadData();
        }
    };


    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bd = new Bundle();
            bd.putString("typeCode", typeCode);
            // position indexes srcList, the list last handed to the adapter, so the tapped src is
            // forwarded as "name" together with the current typeCode.
            bd.putString("name", srcList.get(position));
            ActivityNavigator.startActivity(activity, GxJdCommonList2Activity.class,
                    bd, true);
        }
    };

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        // The first and second buttons jump to the home and study main screens, the third only
        // re-selects itself, and the fourth returns to GxJdCommonListActivity for the same
        // typeCode.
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
                Bundle bd = new Bundle();
                bd.putString("typeCode", typeCode);
                ActivityNavigator.startActivity(activity, GxJdCommonListActivity.class,
                        bd, true);
                break;
        }
    }

}
