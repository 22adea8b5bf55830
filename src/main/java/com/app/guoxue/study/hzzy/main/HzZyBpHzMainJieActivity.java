/*
 * Shows the BpHz records for one zhang. onCreate reads a BpHzItem from the "data" intent extra and
 * keeps its id as zhangId, which goes to BpHzJieAdapter and is sent as the zhang parameter of both
 * the list request and the clear request. The views are built once in onCreate. Each onResume
 * hides the footer and fetches the list again, and a successful clear fetches it directly. Results
 * fill a four-column grid, with an empty view when there are no items, an error view for failures,
 * and a footer clear button behind a confirmation dialog.
 */
package com.app.guoxue.study.hzzy.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.model.BpHzItem;
import com.app.guoxue.study.hzzy.model.BpHzResponse;
import com.app.guoxue.study.hzzy.adapter.BpHzJieAdapter;
import com.api.ApiConfig;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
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
 * Lists the BpHz study records of one chapter and lets the user clear them.
 */
@ContentView(R.layout.activity_study_hzzy_bphz_main)
public class HzZyBpHzMainJieActivity extends BaseStatusActivity {
    /**
     * Must be injected before initList runs, since initList inflates the placeholders against this
     * view's parent.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private Activity activity = this;
    private BpHzJieAdapter adapterJie;
    /**
     * The item passed in the "data" extra; null when the intent has no such extra.
     */
    private BpHzItem item;
    /**
     * Holds the list from the last successful load; it is null if the response carries no data
     * field.
     */
    private List<BpHzItem> items;
    /**
     * Shown when a success code comes back with a null or empty list.
     */
    private View emptyView;
    /**
     * Shown for an empty body, a non-success code or a network error.
     */
    private View errorView;
    /**
     * Holds the clear button; it is made visible only by a load that returns items, and hidden on
     * each onResume.
     */
    private View footerView;

    /**
     * Defaults to an empty string, so without an item the requests send an empty zhang, the same
     * value the overview screen sends.
     */
    private String zhangId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews(), because initList() hands zhangId to the adapter's
        // constructor. A "data" extra of any other type makes this cast throw.
        this.item = (BpHzItem) this.getIntent().getSerializableExtra("data");
        // getSerializableExtra returns null when the extra is absent, and this check then leaves
        // zhangId at its default.
        if (null != this.item) {
            this.zhangId = item.id;
        }
        setupViews();
    }

    private void setupViews() {
        this.initViews();

        // Same bar labels as the overview screen; here the fourth, back button returns to
        // HzZyBpHzMainActivity.
        this.firstButton.setText(R.string.home_main);
        this.secondButton.setText(R.string.home_xuexixitong);
        this.thirdButton.setText(R.string.study_hzzy_bphz);
        this.fourthButton.setText(R.string.back);

        this.studyBgImage.setVisibility(View.VISIBLE);
        this.studyBgImage.setBackgroundResource(R.mipmap.ic_common_white_bg);

        this.selectThirdButton();

        this.initList();
    }

    /**
     * Suppresses lint's WrongConstant check for the orientation constant given to
     * GridLayoutManager. The three extra views are created once here, and later loads only switch
     * between them.
     */
    @SuppressLint("WrongConstant")
    private void initList() {
        // attachToRoot false takes layout params from the RecyclerView's parent without adding the
        // view to it; the adapter attaches it when needed.
        emptyView = this.getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // The empty listener makes the placeholder clickable, so taps on it are used up and start
        // nothing.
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
        items = new ArrayList<BpHzItem>();
        adapterJie = new BpHzJieAdapter(activity, zhangId);

        // With four spans, 6 items take two rows: 4, then 2.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        // This screen uses its own footer layout, which must contain a btn_clear view; otherwise
        // findViewById returns null and setting the listener below throws.
        footerView = this.getLayoutInflater().inflate(R.layout.bphz_footer_jie_view, (ViewGroup) recyclerView.getParent(), false);
        footerView.setVisibility(View.GONE);
        Button btnClear = (Button) footerView.findViewById(R.id.btn_clear);
        // The click only opens a confirm dialog; the positive button calls clearRecords, and the
        // negative button dismisses the dialog.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HzZyBpHzMainJieActivity.this);
                builder.setTitle("友情提示");
                builder.setMessage("您确定要清除本章所有学习记录吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearRecords();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // The footer is added before the adapter is set on the RecyclerView, and loadData
        // afterwards changes only its visibility.
        adapterJie.addFooterView(footerView, 0);
        recyclerView.setAdapter(adapterJie);
    }


    /**
     * Requests the list for zhangId with its own Act and an empty jie. The adapter then shows the
     * items with the footer, the empty view for a null or empty list, or the error view for an
     * empty body, a non-success code or an HTTP failure. A JSONException is only logged and leaves
     * the list as it was.
     */
    private void loadData() {
        LoadingDialogManager.showLoadingDialog(activity);

        RequestParams requestParams = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        requestParams.addQueryStringParameter("Act", "GetStudyInfoBPHZJLB1");
        requestParams.addQueryStringParameter("user", UserSession.getUser(activity));
        requestParams.addQueryStringParameter("key", UserSession.getKey(activity));
        requestParams.addQueryStringParameter("zhang", zhangId);
        requestParams.addQueryStringParameter("jie", "");

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-numeric code key gives 0 from optInt, which is then
                        // compared with SUCCESS_CODE as is.
                        int code = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            // The body already read as a JSONObject is parsed again by Gson, this
                            // time into BpHzResponse, for its data list.
                            BpHzResponse response = new GsonBuilder().serializeNulls().create().fromJson(result, BpHzResponse.class);
                            items = null;
                            items = response.data;
                            // Null and empty lists both fall to the else branch, which leaves the
                            // footer hidden.
                            if (items != null && items.size() > 0) {
                                adapterJie.setNewData(items);
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                adapterJie.setNewData(items);
                                adapterJie.setEmptyView(emptyView);
                            }
                        } else {
                            // No setNewData on this path, so items from an earlier successful load
                            // stay in the adapter.
                            adapterJie.setEmptyView(errorView);
                        }
                    } else {
                        adapterJie.setEmptyView(errorView);
                    }

                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // The status code is logged for HttpException, and the message for anything else;
                // these logs run even when Logger.enabled is false.
                if (ex instanceof HttpException) {
                    Logger.log("网络错误:" + ((HttpException) ex).getCode());
                } else {
                    Logger.log("其他错误:" + ex.getMessage());
                }
                adapterJie.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the dialog is hidden a
                // final time and the request is logged for every outcome.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(requestParams.toString()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before each reload because loadData only ever sets the footer to VISIBLE.
        footerView.setVisibility(View.GONE);
        this.loadData();
    }

    /**
     * Uses the same Act as the overview screen's clear; on the request, only the zhang value sets
     * the two apart. An empty body or a failure code shows the failure toast, and network errors
     * are only logged.
     */
    private void clearRecords() {
        LoadingDialogManager.showLoadingDialog(activity);

        RequestParams requestParams = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        requestParams.addQueryStringParameter("Act", "ClearStudyInfoBPHZXXJL1");
        requestParams.addQueryStringParameter("user", UserSession.getUser(activity));
        requestParams.addQueryStringParameter("key", UserSession.getKey(activity));
        requestParams.addQueryStringParameter("zhang", zhangId);
        requestParams.addQueryStringParameter("jie", "");

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Utils.toast("清除历史记录成功!");
                            // A direct reload that skips onResume, so the footer keeps its current
                            // visibility until the new result changes it.
                            loadData();
                        } else {
                            Utils.toast("清除历史记录失败!" + ApiConfig.ERROR_TIP);
                        }
                    } else {
                        Utils.toast("清除历史记录失败!" + ApiConfig.ERROR_TIP);
                    }

                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (ex instanceof HttpException) {
                    Logger.log("网络错误:" + ((HttpException) ex).getCode());
                } else {
                    Logger.log("其他错误:" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(requestParams.toString()));
                }
            }
        });
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        int id = view.getId();
        if (id == R.id.btn_first) {
            this.selectFirstButton();
            ActivityNavigator.startActivity(activity, HomeActivity.class, true);
        } else if (id == R.id.btn_two) {
            this.selectSecondButton();

            ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
        } else if (id == R.id.btn_three) {
            this.selectThirdButton();
        } else if (id == R.id.btn_four) {
            this.selectFourthButton();

            // The back button opens HzZyBpHzMainActivity, which loads its list with an empty
            // zhang.
            ActivityNavigator.startActivity(activity, HzZyBpHzMainActivity.class, true);
        }
    }

}
