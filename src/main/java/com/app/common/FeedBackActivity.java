/*
 * Collects a feedback message with the sender's name and phone and posts it as JSON to the server,
 * using the same bottom-tab frame as the other study screens. The click handler sends the four
 * tabs to their screens and the submit button to submitFeedback. submitFeedback validates the
 * inputs, shows a loading dialog and sends the request with the stored session user and key. The
 * callbacks hide the dialog, toast the outcome and close the screen only when the server reports
 * success.
 */
package com.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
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
 * 内容反馈
 */
@ContentView(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseStatusActivity {
    private Activity activity = FeedBackActivity.this;

    @ViewInject(R.id.feed_back_name)
    private EditText nameEdit;
    @ViewInject(R.id.feed_back_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.feed_back_content_et)
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Same tab setup as the other study screens, with the third tab labelled for feedback and
     * marked as current.
     */
    private void initView() {
        this.initViews();
        this.firstButton.setText(R.string.home_main);
        this.secondButton.setText(R.string.home_xuexixitong);
        this.thirdButton.setText(R.string.my_feedback);
        this.fourthButton.setText(R.string.back);

        this.studyBgImage.setVisibility(View.VISIBLE);
        this.studyBottomBgImage.setVisibility(View.VISIBLE);
        this.studyBottomBgImage.setImageResource(R.mipmap.ic_study_bottom_bg);
        this.selectThirdButton();
    }

    /**
     * 监听按钮事件
     *
     * @param view
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.feed_back_submit_btn})
    private void onClickListener(View view) {
        // Tab branches mark their tab selected before navigating; feed_back_submit_btn is the only
        // id here that does not switch screens.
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
            case R.id.feed_back_submit_btn: {
                this.submitFeedback();
                break;
            }
            default:
                break;
        }
    }

    private void submitFeedback() {
        // Checks run in this order: content, name, phone present, phone format. The first failure
        // toasts and returns, so a form with both content and name empty reports only the content
        // message.
        if(StringUtils.isEmpty(contentEdit.getText().toString())) {
            Utils.toast("反馈内容不能为空!");
            return;
        }

        if(StringUtils.isEmpty(nameEdit.getText().toString())) {
            Utils.toast("姓名不能为空!");
            return;
        }

        if(StringUtils.isEmpty(phoneEdit.getText().toString())) {
            Utils.toast("手机号码不能为空!");
            return;
        }

        // The format rule is left to StringUtils.isMobileNumber; a non-empty number that it
        // rejects stops the submit here.
        if(!StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
            Utils.toast("手机号码错误,请重新输入!");
            return;
        }

        try {
            // The dialog is shown before the request is built, and every callback below hides it
            // again.
            LoadingDialogManager.showLoadingDialog(this.activity, "内容反馈中");
            RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax_file1.php"));
            // Body parameters are sent as one JSON object rather than as form fields, with the
            // stored session user and key alongside the typed values.
            params.setAsJsonContent(true);
            params.addBodyParameter("Act", "SetStudyInfoTJYJJYXX1");
            params.addBodyParameter("user", UserSession.getUser(this.activity));
            params.addBodyParameter("key", UserSession.getKey(this.activity));
            //参数
            params.addBodyParameter("name", this.nameEdit.getText().toString());
            params.addBodyParameter("phone", this.phoneEdit.getText().toString());
            params.addBodyParameter("content", this.contentEdit.getText().toString());
            params.addBodyParameter("file", "");

            Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(Logger.enabled) {
                        Logger.log("FeedbackActivity doFeedBack onSuccess result:" + result);
                    }

                    LoadingDialogManager.hideLoadingDialog(activity);
                    // An empty body only hides the dialog and shows nothing. Otherwise the code
                    // field decides: success closes the screen, and anything else shows a failure
                    // toast while keeping the typed inputs so the user can retry.
                    if (StringUtils.isNotEmpty(result)) {
                        try {
                            JSONObject rootJson = new JSONObject(result);
                            int rtnCode = rootJson.optInt(ApiConfig.CODE_KEY);
                            if(ApiConfig.SUCCESS_CODE == rtnCode) {
                                // 提交成功
                                Utils.toast("反馈成功！");
                                finish();
                            } else {
                                // 提交失败
                                Utils.toast("反馈失败！");
                            }
                        } catch (JSONException ex) {
                            // Malformed JSON counts as a failed submission.
                            ex.printStackTrace();
                            Utils.toast("反馈失败！");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LoadingDialogManager.hideLoadingDialog(activity);
                    // HTTP failures toast their status code; any other error toasts its message.
                    if (ex instanceof HttpException) {
                        //网络错误
                        HttpException httpEx = (HttpException) ex;
                        Utils.toast("网络错误:" + httpEx.getCode());
                    } else {
                        //其他错误
                        Utils.toast("其他错误:" + ex.getMessage());
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    LoadingDialogManager.hideLoadingDialog(activity);
                }

                @Override
                public void onFinished() {
                    // onFinished runs after every outcome, so hideLoadingDialog is called twice
                    // per request.
                    LoadingDialogManager.hideLoadingDialog(FeedBackActivity.this.activity);
                }
            };
            x.http().post(params, callback);
        } catch (Exception e) {
            // Exceptions thrown while building or posting the request are only logged.
            Logger.error("FeedbackActivity doFeedBack Exception:" + e.toString());
        }
    }
}
