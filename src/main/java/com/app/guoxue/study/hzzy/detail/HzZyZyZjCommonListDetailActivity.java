/*
 * Shows a four-column grid of titles for the category code passed in the intent, fetched from
 * study/info/ajax.php with Act GetStudyInfoZYZJLB1. onCreate reads typeName and typeCode, then
 * setupView labels the inherited buttons and calls initRecyclerView, which builds the adapter and
 * starts a refresh; the refresh listener is the only caller of loadData. The callback fills the
 * shared items list or shows the empty or error placeholder. Tapping an entry opens
 * HzZyZyZjCommonDetailActivity with that entry's name and url plus the category extras, so the
 * video screen can return to this list.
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
import com.app.guoxue.study.hzzy.model.ZyZjListResponse;
import com.app.guoxue.study.hzzy.model.ZyZjItem;
import com.app.guoxue.study.hzzy.adapter.ZyZjListAdapter;
import com.app.guoxue.study.hzzy.main.HzZyZyZjMainActivity;
import com.app.common.UserSession;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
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
 * 获取主题列表，根据分类ID获取列表名称和简述
 *
 */

@ContentView(R.layout.activity_study_hzzy_zyzj_common_list_detail)
public class HzZyZyZjCommonListDetailActivity extends BaseStatusActivity {

    @ViewInject(R.id.tv_study_hzzy_zyzj_top_title)
    private TextView titleView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private ZyZjListAdapter adapter;
    /**
     * Holds the list from the latest successful response, which is also what the adapter shows;
     * the click listener reads name and url from it by position.
     */
    private List<ZyZjItem> items;

    /**
     * Shown for a successful response with no entries; errorView covers every failure path.
     */
    private View emptyView;
    private View errorView;

    /**
     * Captured once so the anonymous callbacks and listeners can use the activity as their
     * Context.
     */
    private Activity activity = HzZyZyZjCommonListDetailActivity.this;
    private String typeName;
    private String typeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra is null when the caller did not put it; the video screen sends both back
        // through its fourth button.
        typeName = getIntent().getStringExtra("typeName");
        typeCode = getIntent().getStringExtra("typeCode");
        // Runs after the extras are read, because it sets the title and starts the first load,
        // which sends typeCode.
        setupView();
    }



    private void setupView() {
        // Runs before the inherited button and background fields are used below.
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_zyzj);
        fourthButton.setText(R.string.back);

        titleView.setText(typeName);

        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();

        initRecyclerView();
    }

    private void initRecyclerView(){
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets layout
        // params without being added to the hierarchy; the adapter places it.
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

        adapter = new ZyZjListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);

        // Four columns, so for example seven entries fill rows of 4 and 3.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData();
                // loadData only starts an asynchronous request, so the pull indicator closes
                // before the response arrives and the loading dialog marks the pending request.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onfinish() {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
        // autoRefresh issues the first load through the listener set just above, so the listener
        // must be set before this call.
        if (refreshLayout!=null){
            refreshLayout.autoRefresh();
        }

        adapter.setOnItemClickListener(itemClickListener);
    }



    private void loadData(){
        // Hidden again in every callback, including onFinished, so it closes on success, error and
        // cancel.
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoZYZJLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        // The category code is the only filter; "id" and "name" are sent empty.
        params.addQueryStringParameter("type", typeCode);
        params.addQueryStringParameter("id", "" );
        params.addQueryStringParameter("name", "" );

        x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                        try {
                            if (StringUtils.isNotEmpty(result)) {
                                JSONObject object = new JSONObject(result);
                                // optInt yields 0 when the code field is missing or not a number,
                                // so such a body takes the failure branch unless SUCCESS_CODE is
                                // 0.
                                int code = object.optInt(ApiConfig.CODE_KEY);
                                if (ApiConfig.SUCCESS_CODE == code) {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // The body is parsed again with Gson into the response type;
                                    // only its data list is used.
                                    ZyZjListResponse response = gson.fromJson(result, ZyZjListResponse.class);

                                    items = null;
                                    // data is null when the response has no list, which takes the
                                    // else branch below.
                                    items = response.data;
                                    if (items != null && items.size() > 0) {
                                        adapter.setNewData(items);
                                        // The whole list arrives at once, so load-more is ended
                                        // with true to hide its footer.
                                        adapter.loadMoreEnd(true);
                                    } else {
                                        // Null or empty data replaces the previous rows so the
                                        // empty view can take their place.
                                        adapter.setNewData(items);
                                        adapter.setEmptyView(emptyView);
                                    }
                                } else {
                                    adapter.setEmptyView(errorView);
                                }
                            } else {
                                // An empty body shows the error placeholder without a toast.
                                adapter.setEmptyView(errorView);
                            }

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
                        // xUtils calls onFinished after every outcome, so this hide covers them
                        // all; the request parameters are logged here.
                        LoadingDialogManager.hideLoadingDialog(activity);
                        if (Logger.enabled) {
                            Logger.log(ApiConfig.formatRequestLog(params.toString()));
                        }
                    }
                });
    }


    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle(  );
            bundle.putString( "typeName", typeName );
            bundle.putString( "typeCode", typeCode );
            // The entry's name becomes the video screen's title and its url the relative path that
            // screen appends to the base URL.
            bundle.putString( "title", items.get(position).name );
            bundle.putString("url",items.get(position).url);
            ActivityNavigator.startActivity( activity, HzZyZyZjCommonDetailActivity.class, bundle, true );
        }
    };





    /**
     * The fourth button opens HzZyZyZjMainActivity; the third only highlights because this screen
     * is already in that section.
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
                ActivityNavigator.startActivity( activity, HzZyZyZjMainActivity.class,true );
                break;
            default:
                break;
        }
    }

}
