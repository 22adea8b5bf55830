/*
 * Home screen that shows the user's study progress and bottom-tab navigation to StudyMainActivity,
 * XueAnMainActivity and MyMainActivity. onCreate resets ApiConfig.sessionFlag, relabels the tabs,
 * starts an update check and requests the base URL, which is saved in UserSession. On every
 * onResume it first finishes the activity when its intent carries EXIT, then requests study counts
 * and shows them in three pairs of labels. The back key ends the whole process only on a second
 * press within two seconds.
 */
package com.app.guoxue.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.api.ApiConfig;
import com.app.guoxue.main.model.StudyInfo;
import com.app.update.UpdateChecker;
import com.app.common.UserSession;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.xuean.XueAnMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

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
 * APP首页
 */

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseStatusActivity {

    //字
    @ViewInject(R.id.tv_hz)
    private TextView hzText;
    @ViewInject(R.id.tv_hz_sum)
    private TextView hzSumText;
    //文言文
    @ViewInject(R.id.tv_wyw)
    private TextView wywText;
    @ViewInject(R.id.tv_wyw_sum)
    private TextView wywSumText;
    //古诗词
    @ViewInject(R.id.tv_sc)
    private TextView scText;
    @ViewInject(R.id.tv_sc_sum)
    private TextView scSumText;

    /**
     * Kept so the HTTP callbacks can pass the activity rather than the inner callback object.
     */
    private Activity activity = this;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on every creation of the home screen, before the update check and the loads below.
        ApiConfig.sessionFlag = false;

        setupViews();

        // The update check runs once per creation, not on each resume.
        checkUpdate();

        loadBaseUrl();
    }

    private void setupViews() {
        // initViews must run first so the base-class buttons and background image exist. The first
        // tab is selected because this is the home screen, and the study background is hidden.
        this.initViews();

        this.firstButton.setText(R.string.home_main);
        this.secondButton.setText(R.string.home_xuexixitong);
        this.thirdButton.setText(R.string.home_xueanxinxi);
        this.fourthButton.setText(R.string.home_my);

        this.selectFirstButton();
        studyBgImage.setVisibility(View.GONE);
    }

    public void checkUpdate() {
        UpdateChecker checker = new UpdateChecker(this.activity, true);
        checker.check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The exit check runs on every resume because the flag travels in the intent this activity
        // holds. loadStudyInfo still runs afterwards in the same call.
        this.handleExitIntent();
        this.loadStudyInfo();
    }

    /*收到退出标志时关闭页面*/
    private void handleExitIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so a normal start never finishes here.
            if (intent.getBooleanExtra("EXIT", false)) {
                finish();
            }
        }
    }

    private void loadStudyInfo() {
        // The loading dialog covers the request and is hidden in every callback path.
        LoadingDialogManager.showLoadingDialog(this.activity);
        final RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoJD1");
        params.addQueryStringParameter("user", UserSession.getUser(this.activity));
        params.addQueryStringParameter("key", UserSession.getKey(this.activity));

        x.http().get(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jo = new JSONObject(result);
                        // A non-success code shows nothing: the labels keep their previous numbers
                        // and no toast appears.
                        int code = jo.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // The whole response object is mapped to StudyInfo. Rendering is
                            // posted with runOnUiThread so the labels are set on the main thread.
                            final StudyInfo info = gson.fromJson(jo.toString(), StudyInfo.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showStudyInfo(info);
                                }
                            });
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                    }
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged only when logging is enabled, and the labels stay
                    // as they were.
                    if (Logger.enabled) {
                        Logger.error(e.toString());
                    }
                }
            }

            public void onError(Throwable throwable, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (throwable instanceof HttpException) {
                    HttpException ex = (HttpException) throwable;
                    Utils.toast("网络错误:" + ex.getCode());
                } else {
                    Utils.toast("其他错误:" + throwable.getMessage());
                }
            }

            public void onCancelled(Callback.CancelledException e) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    /**
     * Character and classical-text counts are shown as received. The poetry pair sums two
     * categories, parsing each as an int: sc_study "12" and ts_study "3" give "15", and totals
     * "40" and "10" give "50". A null info leaves every label unchanged.
     */
    private void showStudyInfo(StudyInfo info) {
        if (info != null) {
            //字
            hzText.setText(info.char_study);
            hzSumText.setText(info.char_total);
            //文言文
            wywText.setText(info.wyw_study);
            wywSumText.setText(info.wyw_total);
            //古诗词
            scText.setText(String.valueOf(Integer.parseInt(info.sc_study) + Integer.parseInt(info.ts_study)));
            scSumText.setText(String.valueOf(Integer.parseInt(info.sc_total) + Integer.parseInt(info.ts_total)));
        }
    }

    /**
     * Dispatches on the clicked bottom button. The first only reselects, since this is the home
     * screen; the others select their tab and open StudyMainActivity, XueAnMainActivity or
     * MyMainActivity.
     */
    @Event(value = {R.id.btn_four, R.id.btn_three, R.id.btn_two, R.id.btn_first})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first://第一个按钮：主界面
                selectFirstButton();
                break;
            case R.id.btn_two://学习系统：
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three://学案信息：
                selectThirdButton();
                ActivityNavigator.startActivity(activity, XueAnMainActivity.class, true);
                break;
            case R.id.btn_four://个人信息：
                selectFourthButton();
                ActivityNavigator.startActivity(activity, MyMainActivity.class, true);
                break;
        }
    }

    /*系统退出-监听返回键-双击退出*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN counts, and it is consumed here. Example: a first press
        // at 10000 ms shows the hint and stores 10000. A second press at 11500 is 1500 ms later,
        // not over 2000, so the activity finishes and System.exit(0) ends the process. A second
        // press at 12500 would instead show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Utils.toast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /*加载系统基本URL信息数据*/
    private void loadBaseUrl() {
        // Uses the session user and key; a success code saves the url field to UserSession under
        // KEY_BASE_URL.
        final RequestParams params = new RequestParams(ApiConfig.buildUrl("system/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetBaseUrl");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));

        x.http().get(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jo = new JSONObject(result);
                        int code = jo.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            UserSession.putString(HomeActivity.this.activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, jo.optString("url"));
                        } else {
                            // This failure is only logged, not shown, unlike an empty body, which
                            // toasts.
                            Logger.log("获取基础URL信息失败!");
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                    }
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("system/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.error(e.toString());
                    }
                }
            }

            // Errors are only logged; whatever base URL is already stored stays in place.
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof HttpException) {
                    HttpException ex = (HttpException) throwable;
                    Logger.error("" + ex.getCode());
                } else {
                    Logger.error("其他错误:" + throwable.getMessage());
                }
            }

            public void onCancelled(Callback.CancelledException e) {
            }

            public void onFinished() {
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }
}
