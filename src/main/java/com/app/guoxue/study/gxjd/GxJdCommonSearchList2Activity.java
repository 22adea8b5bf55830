/*
 * Searches one category's items by keyword and shows the matches in a two-column grid, opening the
 * detail screen for a tapped item. onCreate takes typeCode and the chosen name from the intent,
 * and setupViews labels the navigation, builds the list and attaches the search listener. Each
 * search stores the keyword and calls loadData, which also runs on a pull-down refresh; nothing is
 * loaded when the screen opens. The last successful result list is kept in results, so a tap can
 * pass the whole list and the tapped position to the detail screen.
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
import com.app.guoxue.study.gxjd.adapter.GxJdList2Adapter;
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
public class GxJdCommonSearchList2Activity extends BaseStatusActivity {

    /**
     * Kept so the anonymous listeners and callbacks below can pass the activity without the
     * outer-class qualifier.
     */
    private Activity activity = this;

    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private GxJdList2Adapter adapter;
    /**
     * emptyView marks a search with no hits and errorView a failed or unparsable reply; both are
     * inflated unattached and ignore clicks.
     */
    private View emptyView, errorView;

    /**
     * Items from the last successful reply, sent whole to the detail screen on a tap. Gson fills a
     * List field with an ArrayList, which the cast in the click handler relies on.
     */
    private List<GxJdItem> results;
    /**
     * keyword starts empty and is replaced on each search. name is the entry chosen on the
     * previous screen; searching never changes it, and it is only forwarded to the detail and back
     * screens. Its "" default is overwritten in onCreate, by null if the intent has no name extra.
     */
    private String typeCode, keyword = "", name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.typeCode = getIntent().getStringExtra("typeCode");
        this.name = getIntent().getStringExtra("name");

        setupViews();
    }

    private void setupViews() {
        initViews();

        // 设置底部导航文字，与导航选中状态
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        // Only codes "2" and "1" pick a label; any other code leaves the third button's text
        // unchanged.
        if ("2".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_sxyd);
        } else if ("1".equals(typeCode)) {
            thirdButton.setText(R.string.study_gxjd_qmdw);
        }
        fourthButton.setText(R.string.back);
        // 显示背景图片
        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();

        // Unlike the first list screen there is no autoRefresh, so the grid stays empty until a
        // search or a pull-down.
        initRecyclerView();

        // Attached after the list exists, because a search calls loadData at once, and loadData's
        // callbacks use the adapter.
        searchView.setSearchViewListener(searchListener);
    }

    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearch(String keyword) {
            // Qualified because the parameter shadows the field; without the prefix the field
            // would keep its old value and loadData would resend it.
            GxJdCommonSearchList2Activity.this.keyword = keyword;
            loadData();
        }
    };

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
        adapter = new GxJdList2Adapter(activity);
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
                // Refreshing resends the current keyword, which is empty before the first search;
                // finishRefresh runs at once because the request is asynchronous.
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

        adapter.setOnItemClickListener(itemClickListener);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener
            = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            Bundle bundle = new Bundle();
            // The detail screen gets the tapped index together with the full result list, so the
            // position must index results; tapping the third cell sends position 2 and the same
            // list the grid was built from.
            bundle.putInt("position", position);
            bundle.putSerializable("data", (ArrayList<GxJdItem>) results);
            bundle.putString("name", name);
            bundle.putString("typeCode", typeCode);
            ActivityNavigator.startActivity(activity, GxJdCommonDetailActivity.class, bundle, true);

        }
    };

    /**
     * 加载数据
     */
    private void loadData() {
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoGXJDLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        // The keyword goes in the name parameter and id stays empty; the first list screen sends
        // name empty instead.
        params.addQueryStringParameter("name", keyword);
        params.addQueryStringParameter("id", "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);

                try {
                    if (StringUtils.isNotEmpty(result)) {
                        int statusCode = new JSONObject(result).optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == statusCode) {

                            GxJdListResponse response = new GsonBuilder().serializeNulls().create()
                                    .fromJson(result, GxJdListResponse.class);
                            results = null;
                            // Replaced only here, so after a non-success or blank reply results
                            // still holds the previous list while the grid is cleared.
                            results = response.data;
                            if (results != null && results.size() > 0) {
                                adapter.setNewData(results);
                                adapter.loadMoreEnd(true);
                            } else {
                                // Old matches are cleared before the empty view is set; otherwise
                                // a search with no hits would keep showing the previous results.
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setNewData(null);
                            // A bad status, like a blank reply below, clears the grid and shows
                            // the error view.
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setNewData(null);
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
                    adapter.setNewData(null);
                    adapter.setEmptyView(errorView);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (throwable instanceof HttpException) {
                    Logger.log("网络错误:" + ((HttpException) throwable).getCode());
                } else {
                    Logger.log("其他错误:" + throwable.getMessage());
                }

                // Unlike the other failure paths the grid is not cleared here, so earlier matches
                // stay visible after a network error.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after every outcome, so this hide covers cancels and
                // errors; the request log is written last.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    @Event({
            R.id.btn_three, R.id.btn_four, R.id.btn_two,
            R.id.btn_first
    })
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
                // Already on the third tab, so only the selection state is refreshed.
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                // Back opens the second-level list with typeCode and the original name, so that
                // screen can show the same entry again.
                Bundle bundle = new Bundle();
                bundle.putString("typeCode", typeCode);
                bundle.putString("name", name);
                ActivityNavigator.startActivity(activity, GxJdCommonList2Activity.class, bundle, true);
                break;
            default:
                break;
        }
    }

}
