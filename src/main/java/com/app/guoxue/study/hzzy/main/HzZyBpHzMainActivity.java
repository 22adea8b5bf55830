/*
 * Shows a four-column grid of the BpHz records that the study ajax endpoint returns for the user
 * and key held by UserSession, with a footer that holds a clear button. onCreate builds the views
 * once through setupViews and initList. Each onResume hides the footer and calls loadData, so the
 * list is fetched again whenever the screen comes back to the foreground. The footer's clear
 * button opens a confirmation dialog whose positive button runs clearRecords, which calls loadData
 * again when the server returns a success code. The four inherited bottom buttons lead elsewhere
 * through onClickListener.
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
import com.app.guoxue.study.hzzy.HzZyMainActivity;
import com.app.guoxue.study.hzzy.model.BpHzItem;
import com.app.guoxue.study.hzzy.model.BpHzResponse;
import com.app.guoxue.study.hzzy.adapter.BpHzAdapter;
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
 * Lists the BpHz study records and lets the user clear them.
 */
@ContentView(R.layout.activity_study_hzzy_bphz_main)
public class HzZyBpHzMainActivity extends BaseStatusActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * The anonymous listeners and HTTP callbacks use this as the Context for the loading dialog,
     * UserSession and navigation.
     */
    private Activity activity = this;
    private BpHzAdapter adapter;
    /**
     * Holds the list parsed from the last successful load; it is null when the response has no
     * data field.
     */
    private List<BpHzItem> items;
    /**
     * Shown by the adapter when a success code comes back with a null or empty list.
     */
    private View emptyView;
    /**
     * Shown by the adapter for an empty body, a non-success code or a network error.
     */
    private View errorView;
    /**
     * Carries the clear button; it becomes visible only after a load returns at least one item.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here and not in onResume because onResume needs footerView, which initList creates,
        // and onCreate always runs first.
        setupViews();
    }

    private void setupViews() {
        this.initViews();

        // The third button carries this screen's own label and is selected below; the fourth,
        // labelled back, opens HzZyMainActivity in onClickListener.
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
     * Suppresses lint's WrongConstant check for the orientation constant passed to
     * GridLayoutManager. The empty, error and footer views are built once here; loadData only
     * changes which of them the adapter shows.
     */
    @SuppressLint("WrongConstant")
    private void initList() {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the view
        // layout params from that parent without adding it; the adapter places it later.
        emptyView = this.getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // Even an empty listener makes the view clickable, so taps on the placeholder are used up
        // and do nothing.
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
        adapter = new BpHzAdapter(activity);

        // Four spans per row: for example, 10 items fill rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        footerView = this.getLayoutInflater().inflate(R.layout.bphz_footer_view, (ViewGroup) recyclerView.getParent(), false);
        // Starts hidden so the clear button cannot appear before a load has returned items.
        footerView.setVisibility(View.GONE);
        Button btnClear = (Button) footerView.findViewById(R.id.btn_clear);
        // clearRecords can only be reached through the dialog's positive button; the negative
        // button just dismisses the dialog.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HzZyBpHzMainActivity.this);
                builder.setTitle("友情提示");
                builder.setMessage("您确定要清除所有学习记录吗？");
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
        // The footer is attached before the adapter is set, so it is in the list from the first
        // layout; loadData only changes its visibility.
        adapter.addFooterView(footerView, 0);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadData can make the footer visible but never hides it, so it is reset here before each
        // reload; otherwise it would stay up after a reload that comes back empty or fails.
        footerView.setVisibility(View.GONE);
        this.loadData();
    }

    /**
     * Sends the list Act with an empty zhang. A body that is not valid JSON throws JSONException,
     * which is only logged, so the list keeps its previous state.
     */
    private void loadData() {
        // Every callback hides the dialog again; xUtils calls onFinished after success, error or
        // cancel, so it is hidden there once more.
        LoadingDialogManager.showLoadingDialog(activity);

        RequestParams requestParams = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        requestParams.addQueryStringParameter("Act", "GetStudyInfoBPHZZLB1");
        requestParams.addQueryStringParameter("user", UserSession.getUser(activity));
        requestParams.addQueryStringParameter("key", UserSession.getKey(activity));
        requestParams.addQueryStringParameter("zhang", "");

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 for a missing or non-numeric code key, and that 0 is
                        // compared with SUCCESS_CODE like any other value.
                        int code = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            // The same body is parsed twice: once as a JSONObject to read the
                            // code, then by Gson into BpHzResponse for the list.
                            BpHzResponse response = new GsonBuilder().serializeNulls().create().fromJson(result, BpHzResponse.class);
                            items = null;
                            items = response.data;
                            // A null list and an empty list both take the else branch; only a list
                            // with at least one item shows the footer.
                            if (items != null && items.size() > 0) {
                                adapter.setNewData(items);
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                adapter.setNewData(items);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            // setNewData is not called on this path, so the data from the last
                            // successful load is not replaced.
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setEmptyView(errorView);
                    }

                    // The response is logged only when no JSONException was thrown above.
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
                // HttpException carries the HTTP status code, and any other failure logs its
                // message; unlike the success path, these logs are not gated by Logger.enabled.
                if (ex instanceof HttpException) {
                    Logger.log("网络错误:" + ((HttpException) ex).getCode());
                } else {
                    Logger.log("其他错误:" + ex.getMessage());
                }
                // Shows the error view, but any data already in the adapter is left as it was.
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so the request line is logged whether the call
                // succeeded, failed or was cancelled.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(requestParams.toString()));
                }
            }
        });
    }

    /**
     * Asks the server to clear the user's study records, then reloads the list on a success code.
     * An empty body or a failure code shows the failure toast, and network errors are only logged.
     */
    private void clearRecords() {
        LoadingDialogManager.showLoadingDialog(activity);

        RequestParams requestParams = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        requestParams.addQueryStringParameter("Act", "ClearStudyInfoBPHZXXJL1");
        requestParams.addQueryStringParameter("user", UserSession.getUser(activity));
        requestParams.addQueryStringParameter("key", UserSession.getKey(activity));
        // Sends an empty zhang and an empty jie; the per-zhang screen sends its zhangId as zhang
        // instead.
        requestParams.addQueryStringParameter("zhang", "");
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
                            // Reloads directly instead of through onResume, so footerView is not
                            // reset to GONE before the new result arrives.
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
                    // The request is logged after the response, because onFinished runs last.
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

            // The back button opens HzZyMainActivity.
            ActivityNavigator.startActivity(activity, HzZyMainActivity.class, true);
        }
    }
}
