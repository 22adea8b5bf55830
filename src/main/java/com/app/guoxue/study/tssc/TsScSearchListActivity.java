/*
 * Runs keyword searches within one poem category. The StudyInfo arrives under "STUDY_TSSC_MAIN"
 * from TsScListActivity; it labels the navigation bar the same way the list screen does, and its
 * typeCode goes into every request. Each submitted keyword is stored in keyword before loadList
 * runs, so a later pull-to-refresh repeats the last search. loadList picks the server action from
 * the category code, sends the keyword as name, and shows the parsed list, an empty view or an
 * error view. The fourth button returns to the list for the same category.
 */
package com.app.guoxue.study.tssc;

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
import com.app.guoxue.study.tssc.adapter.TsScListAdapter;
import com.app.guoxue.study.tssc.model.TsScItem;
import com.app.guoxue.study.tssc.model.TsScResponse;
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
 * 唐诗/宋词 搜索列表
 */
@ContentView(R.layout.activity_tssc_search)
public class TsScSearchListActivity extends BaseStatusActivity {

    @ViewInject(R.id.common_search_view_bar)
    private SearchView searchView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as a Context.
     */
    private Activity activity = this;

    /**
     * Category from the list screen. It is read with no null check in initPage and loadList, so
     * the intent is expected to carry it.
     */
    private StudyInfo studyType;

    private TsScListAdapter adapter;
    /**
     * Results of the last successful search. They are shared by the adapter and the detail screen,
     * and stay null until a search succeeds.
     */
    private List<TsScItem> items = null;

    /**
     * Last submitted search text, starting empty. loadList sends it as the name parameter, so a
     * refresh before any search sends an empty name.
     */
    private String keyword = "";

    /**
     * emptyView is shown for a successful search with no hits; errorView is shown for a bad
     * status, an empty body or a request failure.
     */
    private View emptyView, errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        studyType = (StudyInfo) getIntent().getSerializableExtra("STUDY_TSSC_MAIN");

        initPage();
    }

    private void initPage() {
        // initViews must run before the inherited buttons and images are configured.
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        // The third button names the chosen type; any other type name gets the generic label.
        if ("唐诗".equals(studyType.typeName)) {
            thirdButton.setText(R.string.study_tssc_ts);
        } else if ("宋词".equals(studyType.typeName)) {
            thirdButton.setText(R.string.study_tssc_sc);
        } else {
            thirdButton.setText(R.string.study_tssc_qt);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();

        // initList must run before the search listener is attached, because onSearch uses the
        // adapter that initList creates.
        initList();
        // Nothing loads when the screen opens. Results come only from a search or from the refresh
        // listener's onRefresh callback.
        searchView.setSearchViewListener(searchListener);
    }

    private void initList() {
        // Inflating against the RecyclerView's parent without attaching gives the view correct
        // layout params; the adapter adds it only through setEmptyView.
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
        adapter = new TsScListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // As on the list screen, the indicator closes at once and the request runs under the
        // loading dialog. A refresh reuses the current keyword.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                if (studyType != null) {
                    loadList(studyType.typeCode);
                }
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onfinish() {

            }
        });
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Opens the detail screen with the tapped position and the current results. The flag
     * "TSSC_SEARCH_LIST" names this screen as the source.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("data", (ArrayList<TsScItem>) items);
            bundle.putString("flag", "TSSC_SEARCH_LIST");
            ActivityNavigator.startActivity(activity, TsScDetailActivity.class, bundle, true);
        }
    };

    /**
     * The keyword is stored first because loadList reads the field, not a parameter. With a null
     * studyType nothing is sent, but the keyword is still kept.
     */
    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearch(String keywords) {
            keyword = keywords;
            if (studyType != null) {
                loadList(studyType.typeCode);
            }
        }
    };

    /**
     * ll_ts and ll_sc reach default and do nothing. The fourth button returns to TsScListActivity
     * with the same StudyInfo, so the category is preserved.
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.ll_ts, R.id.ll_sc}, type = View.OnClickListener.class)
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
                Bundle bundle = new Bundle();
                bundle.putSerializable("STUDY_TSSC_MAIN", studyType);
                ActivityNavigator.startActivity(activity, TsScListActivity.class, bundle, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same GET as the list screen, except that the action depends on the category and
     * the keyword is sent as name. The loading dialog is shown here and hidden again from each
     * callback.
     */
    private void loadList(String type) {
        LoadingDialogManager.showLoadingDialog(activity);
        String catalogId = "";
        // For example, typeCode "4" (其他) leaves sType at 0 and sends GetStudyInfoWZLB1, while "1"
        // or "2" set it to 1 and send GetStudyInfoWZLB2. The check reads studyType.typeCode, not
        // the type argument, though both callers pass that same code.
        int sType = 0;
        // 唐诗、宋词 use the second search action
        if ("1".equals(studyType.typeCode) || "2".equals(studyType.typeCode)) {
            sType = 1;
        } else {
            sType = 0;
        }
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", (sType == 0) ? "GetStudyInfoWZLB1" : "GetStudyInfoWZLB2");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("type2", catalogId);
        params.addQueryStringParameter("name", keyword);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    // An empty body gets a toast and errorView. Otherwise the status is read with
                    // optInt, which gives 0 when the key is missing, before Gson parses the full
                    // response.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == status) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            TsScResponse response = gson.fromJson(result, TsScResponse.class);
                            items = null;
                            items = response.getData();
                            // Hits replace the adapter data, and loadMoreEnd(true) stops further
                            // paging. No hits clear the adapter and show emptyView, so an old
                            // result list doesn't stay on screen.
                            if (items != null && items.size() > 0) {
                                adapter.setNewData(items);
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.setNewData(null);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            // On a failure status the previous results stay in items and in the
                            // adapter.
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        adapter.setEmptyView(errorView);
                    }
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // Invalid JSON is only logged, with no toast and no change to the list.
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures are shown with their status code and others with their message;
                // both show errorView.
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
                // onFinished follows every outcome, so this hide and the request log run once per
                // search.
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

        // After this, refreshes and searches skip loading, because both check studyType for null.
        studyType = null;
        items = null;
    }
}
