/*
 * Shows a four-column grid of entries for the category code passed in the intent, fetched from
 * study/info/ajax.php with Act GetStudyInfoJBZYLB1. onCreate reads typeName and typeCode, then
 * setupView labels the inherited bottom buttons and calls initRecyclerView. initRecyclerView
 * builds the adapter and the placeholder views, then starts a refresh; the refresh listener is the
 * only caller of loadData. loadData's callback replaces the shared items list and chooses between
 * the rows, the empty view and the error view. Tapping an entry opens HzZyJbZyCommonDetailActivity
 * with that item and the category extras.
 */
package com.app.guoxue.study.hzzy.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.model.JbZyItem;
import com.app.guoxue.study.hzzy.model.JbZyListResponse;
import com.app.guoxue.study.hzzy.adapter.JbZyListAdapter;
import com.app.guoxue.study.hzzy.main.HzZyJbZyMainActivity;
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
 * 输入分类ID,获取该分类下名称,不需要输入主题ID和查询关键字
 *
 */
@ContentView(R.layout.activity_study_hzzy_jbzy_common_list_detail)
public class HzZyJbZyCommonListDetailActivity extends BaseStatusActivity {

    @ViewInject(R.id.tv_study_hzzy_jbzy_top_title)
    private TextView titleView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Built once in initRecyclerView and reused by every load; its click listener is set there
     * too.
     */
    private JbZyListAdapter adapter;
    /**
     * Holds the list from the latest successful response, which is also what the adapter shows;
     * the item click handler indexes into it by position, so both must stay the same list.
     */
    private List<JbZyItem> items;

    /**
     * Placeholder for a successful response that has no entries; errorView below is used for every
     * failure path instead.
     */
    private View emptyView;
    private View errorView;

    /**
     * Captured once so the anonymous callbacks and listeners can use the activity as their
     * Context.
     */
    private Activity activity = HzZyJbZyCommonListDetailActivity.this;
    private String typeName;
    private String typeCode;
    private String baseUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra is null when the caller did not put it; typeName becomes the title and
        // typeCode becomes the "type" query parameter of every load.
        typeName = getIntent().getStringExtra("typeName");
        typeCode = getIntent().getStringExtra("typeCode");
        // Falls back to an empty string when the session holds no stored base URL.
        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        // Runs after both extras are read, because it sets the title from typeName and starts the
        // first load, which sends typeCode.
        setupView();
    }



    private void setupView() {
        // Runs before the inherited button and background fields are used below.
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_jbzy);
        fourthButton.setText(R.string.back);

        titleView.setText(typeName);

        studyBgImage.setVisibility(View.VISIBLE);
        // Highlights the third bottom button, the section this list belongs to, matching the third
        // case of onClickListener.
        selectThirdButton();

        initRecyclerView();
    }


    private void initRecyclerView(){
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets that
        // parent's layout params without being added to the hierarchy; the adapter places it when
        // it is shown.
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup)recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.list_error_view, (ViewGroup)recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter = new JbZyListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);

        // Four columns, so for example ten entries fill rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // loadData only starts an asynchronous request, so finishRefresh closes the pull
                // indicator before the response arrives; the loading dialog is what marks the
                // pending request.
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
        // autoRefresh is what issues the first load, through the listener set just above, so the
        // listener must be set before this call.
        if (refreshLayout!=null){
            refreshLayout.autoRefresh();
        }

        // Set after the adapter exists; the listener reads items, which stays null until a
        // successful response arrives.
        adapter.setOnItemClickListener(itemClickListener);
    }



    private void loadData(){
        // Hidden again in every callback below, including onFinished, so the dialog closes whether
        // the request succeeds, fails or is cancelled.
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        // The "type" filter carries the category code; "id" and "name" are sent empty because this
        // list is filtered by category alone.
        params.addQueryStringParameter("Act", "GetStudyInfoJBZYLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("name", "");

        x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                        try {
                            if (StringUtils.isNotEmpty(result)) {
                                JSONObject object = new JSONObject(result);
                                // optInt returns 0 when the code field is missing or not a number,
                                // so such a body is treated as a failure unless SUCCESS_CODE is 0.
                                int code = object.optInt(ApiConfig.CODE_KEY);
                                if (ApiConfig.SUCCESS_CODE == code) {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // The whole body is parsed again with Gson into the response
                                    // type; only its data list is used.
                                    JbZyListResponse response = gson.fromJson(result, JbZyListResponse.class);

                                    items = null;
                                    // data is null when the response has no list, which takes the
                                    // else branch below.
                                    items = response.data;
                                    if (items != null && items.size() > 0) {
                                        adapter.setNewData(items);
                                        // With entries present there are no further pages, so
                                        // load-more is ended with true to hide its footer.
                                        adapter.loadMoreEnd(true);
                                    } else {
                                        // Null or empty data replaces the previous rows, so the
                                        // empty view can take their place.
                                        adapter.setNewData(items);
                                        adapter.setEmptyView(emptyView);
                                    }
                                } else {
                                    // A non-success code shows the error placeholder.
                                    adapter.setEmptyView(errorView);
                                }
                            } else {
                                // An empty body gets a toast as well as the error placeholder.
                                Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                                adapter.setEmptyView(errorView);
                            }

                            // The response is logged only after it has been handled, and only when
                            // logging is on.
                            if (Logger.enabled) {
                                Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                            }
                        } catch (JSONException e) {
                            if (Logger.enabled) {
                                Logger.error(ApiConfig.formatErrorLog(e.toString()));
                            }
                            adapter.setEmptyView(errorView);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                        // HTTP failures log the status code; any other failure logs the exception
                        // message.
                        if (ex instanceof HttpException) {
                            Logger.log("网络错误:" + ((HttpException) ex).getCode());
                        } else {
                            Logger.log("其他错误:" + ex.getMessage());
                        }
                        adapter.setEmptyView(errorView);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // A cancelled request only closes the dialog and leaves the grid as it
                        // was.
                        LoadingDialogManager.hideLoadingDialog(activity);
                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel, so this hide
                        // covers every path; the request parameters are logged here.
                        LoadingDialogManager.hideLoadingDialog(activity);
                        if (Logger.enabled) {
                            Logger.log(ApiConfig.formatRequestLog(params.toString()));
                        }
                    }
                });
    }


    /**
     * typeName and typeCode are passed on so the detail screen's back button can reopen the right
     * list.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle(  );
            bundle.putString( "typeName", typeName );
            bundle.putString( "typeCode", typeCode );
            // position comes from the adapter, whose data is the items list set by the last
            // successful load, so the index matches the tapped entry.
            bundle.putSerializable( "data", items.get( position ) );
            ActivityNavigator.startActivity( activity, HzZyJbZyCommonDetailActivity.class, bundle, true );
        }
    };





    /**
     * xUtils binds all four bottom buttons to this method; each case highlights its button before
     * navigating, and the third only highlights because this screen is already in that section.
     * The fourth, labelled with the back string, opens HzZyJbZyMainActivity rather than finishing
     * this activity.
     */
    @Event(value = {R.id.btn_first,R.id.btn_two,R.id.btn_three,R.id.btn_four},
            type = View.OnClickListener.class)
    private void onClickListener(View v){
        switch ( v.getId() ){
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity( activity, HomeActivity.class,true );
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity( activity, StudyMainActivity.class,true );
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                ActivityNavigator.startActivity( activity, HzZyJbZyMainActivity.class,true );
                break;
            default:
                break;
        }
    }

}
