/*
 * Launch screen that decides where to go next and fetches system settings. onCreate reports
 * privacy-policy consent to MobSDK, then reads the first-launch flag from UserSession. A first
 * launch clears the flag and posts an immediate message that opens GuideActivity. Later launches
 * post a message that opens LoginActivity after two seconds. Each onResume also loads system info
 * and stores the returned phone number, and onDestroy drops any pending handler messages.
 */
package com.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.api.ApiConfig;
import com.app.common.model.SystemInfoResponse;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 启动页
 */
public class WelcomeActivity extends AppCompatActivity {
    private String logTag = "WelcomeActivity";
    /**
     * Held so the handler and the HTTP callback can pass the activity itself rather than the inner
     * object.
     */
    private Activity activity = this;

    private String phone = "";

    /**
     * Routes by message.what: 1001 opens the guide page and 1002 the login page; any other value
     * is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                /*进入引导页*/
                case 1001:
                    ActivityNavigator.startActivity(WelcomeActivity.this.activity, GuideActivity.class, true);
                    break;
                case 1002:
                    ActivityNavigator.startActivity(WelcomeActivity.this.activity, LoginActivity.class, true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //提交隐私协议授权结果
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                Log.d(logTag, "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d(logTag, "隐私协议授权结果提交：失败");
            }
        });

        // The flag defaults to true, so a fresh install with no stored flag counts as a first
        // launch. It is written false before the guide message is posted, so the next launch takes
        // the delayed login path.
        boolean isFirstIn = UserSession.getBoolean(this, "APP_AIR_LOCAL_JW", UserSession.KEY_FIRST_IN, true);
        if (isFirstIn) {//首次进入：进入引导页
            UserSession.putBoolean(this, "APP_AIR_LOCAL_JW", UserSession.KEY_FIRST_IN, false);
            handler.sendEmptyMessage(1001);
        } else {//直接跳转到登录页
            // The 2000 ms delay keeps the splash layout on screen before the login page opens.
            handler.sendEmptyMessageDelayed(1002, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to this screen before the delayed message
        // fires repeats the request.
        this.loadSystemInfo();
    }

    /*加载系统配置信息*/
    private void loadSystemInfo() {
        final RequestParams params = new RequestParams(ApiConfig.buildUrl("system/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetSystemInfo");
        // User and key are sent empty; this request does not read the session.
        params.addQueryStringParameter("user", "");
        params.addQueryStringParameter("key", "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String result) {
                try {
                    // The code is read with JSONObject first, and only a success code leads to the
                    // full Gson parse. A null info or a null info.data leaves the stored phone
                    // unchanged.
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jo = new JSONObject(result);
                        int code = jo.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            SystemInfoResponse info = gson.fromJson(result, SystemInfoResponse.class);
                            if (info != null) {
                                if (info.data != null) {
                                    UserSession.putString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_PHONE, info.data.phone);
                                }
                            }
                        } else {
                            Utils.toast("获取系统数据失败");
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

            // Failures are only logged; startup navigation does not depend on this request.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed 1002 message, so a splash closed within the two seconds does
        // not still open the login page.
        handler.removeCallbacksAndMessages(null);
    }

}
