/*
 * Searches the items of one school by a name keyword and lists the results. The school comes from
 * the launching intent. Each search from the search bar stores its keyword and calls loadData, and
 * a pull-to-refresh calls loadData again with the last keyword. loadData sends a GET request with
 * the user's credentials, the school and the keyword, then parses a successful reply with Gson
 * into the adapter, or shows the empty or error view. Tapping a row hands the whole current result
 * list and the tapped position to the detail screen, and the bottom buttons move to other screens.
 */
package com.app.guoxue.study.xuexiao.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.xuexiao.model.XueXiaoItem;
import com.app.guoxue.study.xuexiao.model.XueXiaoListResponse;
import com.app.guoxue.study.xuexiao.adapter.XueXiaoXueXiListAdapter;
import com.app.guoxue.study.xuexiao.detail.XueXiaoXueXiDetailActivity;
import com.api.ApiConfig;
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

@ContentView(R.layout.activity_xuexiao_search)
public class XueXiaoXueXiSearchListActivity extends BaseStatusActivity {

    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchBar;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Kept as the Activity so the anonymous listeners and HTTP callbacks below can use it as their
     * context without writing the outer class name.
     */
    private Activity activity = this;

    private XueXiaoXueXiListAdapter adapter;

    /**
     * Shown when a successful reply holds no rows.
     */
    private View emptyView;
    /**
     * Shown when the reply body is empty, the code is not SUCCESS_CODE, or the request fails.
     */
    private View errorView;

    // 原始数据
    private List<XueXiaoItem> dataList = null;

    /**
     * Stays null if the intent has no "XUEXIAO" extra; loadData then sends empty school_id and
     * school values.
     */
    private XueXiaoItem school = null;

    /**
     * Starts empty, so a pull-to-refresh before any search sends an empty name.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read under the same "XUEXIAO" key that btn_four uses to send the school back to the list
        // screen.
        school = (XueXiaoItem) getIntent().getSerializableExtra("XUEXIAO");

        initPage();
    }

    private void initPage() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_xuexiao_system);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);

        // Marks the third button, labelled with the school-system string, as the current section.
        selectThirdButton();

        initRecyclerView();

        // Nothing is loaded at startup; the list stays blank until a search or a pull-to-refresh.
        searchBar.setSearchViewListener(searchListener);
    }

    private void initRecyclerView() {
        // Inflated against the RecyclerView's parent for layout params, but with attachToRoot
        // false so the adapter can place it as its empty view.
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

        //数据模式设定
        adapter = new XueXiaoXueXiListAdapter(activity);
        // Rows slide in from the left as they appear.
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // onRefresh starts the asynchronous request and then closes the refresh indicator at once;
        // the loading dialog from loadData covers the wait.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                loadData();

                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
            }

            @Override
            public void onfinish() {
            }
        });

        adapter.setOnItemClickListener(itemClickListener);
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first: {
                selectFirstButton();

                // Goes to the home screen.
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            }

            case R.id.btn_two: {
                selectSecondButton();

                // Goes to the main study screen.
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            }

            case R.id.btn_three: {
                // The third button only reselects itself because this screen already belongs to
                // that section.
                selectThirdButton();

                break;
            }

            case R.id.btn_four:
                // Returns to XueXiaoXueXiListActivity and passes the school back so that screen
                // can reload the same school.
                Bundle bundle = new Bundle();
                bundle.putSerializable("XUEXIAO", school);
                ActivityNavigator.startActivity(activity, XueXiaoXueXiListActivity.class, bundle, true);
                break;

            default:
                break;
        }
    }

    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {

        @Override
        public void onSearch(String keyword) {
            // Stored in the field so a later pull-to-refresh repeats the same search.
            XueXiaoXueXiSearchListActivity.this.keyword = keyword;
            loadData();
        }
    };

    // ************* 加载数据 ******************
    private void loadData() {
        LoadingDialogManager.showLoadingDialog(activity);

        // The server action is chosen by "Act"; user and key identify the session.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoXXXXLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("school_id", school == null ? "" : school.school_id);
        params.addQueryStringParameter("school", school == null ? "" : school.school_name);
        // type and id are sent empty, so the search filters only by school and name.
        params.addQueryStringParameter("type", "");
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", keyword);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    int code = -1;
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when the code key is missing, so such a reply counts as
                        // a failure unless SUCCESS_CODE is 0.
                        code = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            XueXiaoListResponse sResponse = new GsonBuilder()
                                    .serializeNulls()
                                    .create()
                                    .fromJson(result, XueXiaoListResponse.class);

                            dataList = null;
                            // Replaces the previous results; the item click listener reads this
                            // field, so it must match what the adapter shows.
                            dataList = sResponse.data;
                            if (dataList != null && dataList.size() > 0) {
                                adapter.setNewData(dataList);
                                // Ends load-more with its footer hidden, because every result
                                // arrives in one reply.
                                adapter.loadMoreEnd(true);
                            } else {
                                // Clearing the rows is needed for the empty view to show in place
                                // of stale results.
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            // An empty body or any code other than SUCCESS_CODE shows the error view,
                            // not the empty view.
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setEmptyView(errorView);
                    }
                    if (Logger.enabled) {
                        // The raw reply is logged whatever branch was taken above.
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the adapter and dataList keep their
                    // previous content.
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (ex instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) ex;
                    // Shows the HTTP status code, for example "网络错误:404".
                    Utils.toast("网络错误:" + httpEx.getCode());
                } else {// 其他错误
                    Utils.toast("其他错误:" + ex.getMessage());
                }
                // The error view replaces the list only when the adapter has no rows.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    // onFinished runs after every outcome, so each request's parameters are logged
                    // once.
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the reference to the last results when the screen is destroyed.
        dataList = null;
    }

    /**
     * 点击item
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // The cast works because Gson builds List fields as ArrayList; the detail screen gets
            // the whole result list and uses position to pick the tapped item.
            bundle.putSerializable("data", (ArrayList) dataList);
            ActivityNavigator.startActivity(activity, XueXiaoXueXiDetailActivity.class, bundle, true);
        }
    };
}
