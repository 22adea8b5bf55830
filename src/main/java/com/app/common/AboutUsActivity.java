/*
 * Shows the about-us screen inside the shared bottom-tab layout. initView relabels the four tab
 * buttons and marks the third as current, and the click handler switches screens through
 * ActivityNavigator. Every onResume fetches the system info over xUtils HTTP, checks the response
 * code, maps the JSON with Gson and fills in the name, contact and phone text views. A bad code or
 * an empty body is reported by toast, while parse and network errors are only logged.
 */
package com.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.api.ApiConfig;
import com.app.common.model.SystemInfoResponse;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;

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
 * 关于我们
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseStatusActivity {
    private Activity activity = AboutUsActivity.this;
    private String contactTitle = "联系我们";

    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_linker)
    private TextView tvLinker;
    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }

    /**
     * Labels follow the shared tab order: home, study system, this screen, and a fourth labelled
     * back that opens MyMainActivity. The study background images are made visible for this
     * screen.
     */
    private void initView() {
        this.initViews();

        this.firstButton.setText(R.string.home_main);
        this.secondButton.setText(R.string.home_xuexixitong);
        this.thirdButton.setText(R.string.my_about_us);
        this.fourthButton.setText(R.string.back);

        this.studyBgImage.setVisibility(View.VISIBLE);
        this.studyBottomBgImage.setVisibility(View.VISIBLE);
        this.studyBottomBgImage.setImageResource(R.mipmap.ic_study_bottom_bg);

        this.selectThirdButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so returning to this screen fetches and
        // draws the info again.
        this.loadSystemInfo();
    }

    private void showSystemInfo(SystemInfoResponse.SystemInfo info) {
        // A null info leaves whatever text the views already show.
        if (info != null) {
            this.tvName.setText(info.name);
            this.tvLinker.setText(info.linker);
            this.tvPhone.setText(info.phone);
        }
    }

    /**
     * 监听按钮事件
     *
     * @param view
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        // Each branch marks its tab selected before navigating; the third tab is this screen, so
        // it only reselects itself.
        switch (view.getId()) {
            case R.id.btn_two: {
                this.selectSecondButton();

                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            }
            case R.id.btn_first: {
                this.selectFirstButton();

                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            }
            case R.id.btn_four: {
                this.selectFourthButton();

                ActivityNavigator.startActivity(activity, MyMainActivity.class, true);
                break;
            }
            case R.id.btn_three: {
                this.selectThirdButton();
                break;
            }
            default:
                break;
        }
    }

    private void loadSystemInfo() {
        RequestParams params = new RequestParams(ApiConfig.buildUrl("system/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetSystemInfo");
        params.addQueryStringParameter("user", "");
        params.addQueryStringParameter("key", "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // An empty body toasts the shared empty-response message. A parsable body is
                    // mapped to SystemInfoResponse only when its code field equals SUCCESS_CODE;
                    // any other code shows a fetch-failed toast.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject rootJson = new JSONObject(result);
                        int code = rootJson.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            SystemInfoResponse resp = gson.fromJson(result, SystemInfoResponse.class);
                            // A success response that has no data is ignored without any message.
                            if (resp != null && resp.data != null) {
                                showSystemInfo(resp.data);
                            }
                        } else {
                            Utils.toast("获取系统数据失败");
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                    }

                    // The response is logged after either branch, but not when the body is invalid
                    // JSON, because the catch jumps past this step.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("system/info/ajax.php", result));
                    }
                } catch (JSONException ex) {
                    if (Logger.enabled) {
                        Logger.error(ex.toString());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and other errors are only logged: the user sees no message and the
                // fields keep their previous text.
                if (ex instanceof HttpException) {
                    //网络错误
                    HttpException httpEx = (HttpException) ex;
                    Logger.error("" + httpEx.getCode());
                } else {
                    //其他错误
                    Logger.error("其他错误:" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancel, so the request is logged once per
                // call.
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }
}
