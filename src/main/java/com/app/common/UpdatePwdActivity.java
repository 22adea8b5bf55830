/*
 * Lets a signed-in user change their password, and offers bottom-bar navigation to the other main
 * screens. Each of the three password fields has a check box that switches it between masked and
 * plain text. Submitting runs updatePassword, either through the edit button or through the Done
 * key on the confirm field. updatePassword validates the fields locally, then posts the old and
 * new password with the session user and key. On a success code it stores the new password in
 * UserSession and opens LoginActivity, and a loading dialog covers the request and is hidden in
 * every callback.
 */
package com.app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseResponse;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_update_pwd)
public class UpdatePwdActivity extends BaseStatusActivity {

    @ViewInject(R.id.update_old_pwd_et)
    private EditText oldPwdEditText;
    @ViewInject(R.id.update_new_pwd_et)
    private EditText newPwdEditText;
    @ViewInject(R.id.update_new_pwd2_et)
    private EditText newPwd2EditText;

    /**
     * Each check box pairs with the field above it; checked means that field is shown as plain
     * text (see togglePasswordVisibility).
     */
    @ViewInject(R.id.checkbox_oldpwd)
    private CheckBox oldPwdCheckBox;
    @ViewInject(R.id.checkbox_newpwd)
    private CheckBox newPwdCheckBox;
    @ViewInject(R.id.checkbox_new2pwd)
    private CheckBox newPwd2CheckBox;

    /**
     * Kept as a field so the anonymous listener and the HTTP callback can reach the activity,
     * where a bare this would mean the inner object.
     */
    private Activity activity = this;


    /**
     * Lets the keyboard's Done action submit the form: it hides the soft keyboard first, then
     * calls updatePassword and reports the event as handled. Any other action returns false, so
     * the default editor behaviour still applies.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                updatePassword();
                handled = true;
            }
            return handled;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        // initViews must run first so that firstButton to fourthButton and the background images
        // exist before they are set below.
        this.initViews();

        this.firstButton.setText(R.string.home_main);
        this.secondButton.setText(R.string.home_xuexixitong);
        this.thirdButton.setText(R.string.my_edit);
        this.fourthButton.setText(R.string.back);

        //设置背景图片
        studyBgImage.setVisibility(View.VISIBLE);
        studyBottomBgImage.setVisibility(View.VISIBLE);
        studyBottomBgImage.setImageResource(R.mipmap.ic_study_bottom_bg);

        // The third tab is marked selected because this screen sits under it; clicking btn_three
        // below only reselects it and stays here.
        selectThirdButton();

        // Only the confirm field gets the Done listener, so pressing Done in the other two fields
        // does not submit.
        newPwd2EditText.setOnEditorActionListener(editorActionListener);

    }

    /**
     * xUtils binds clicks on every listed id to this one method, which dispatches on the view id.
     * The check boxes toggle masking and ll_my_edit_btn submits. The bottom buttons switch tabs,
     * and all except the third also open that tab's activity.
     */
    @Event(value = {R.id.checkbox_oldpwd, R.id.checkbox_newpwd, R.id.checkbox_new2pwd,
            R.id.ll_my_edit_btn, R.id.btn_four, R.id.btn_three, R.id.btn_two, R.id.btn_first})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.checkbox_oldpwd://使old密码可见或不可见
                togglePasswordVisibility(oldPwdEditText, oldPwdCheckBox);
                break;
            case R.id.checkbox_newpwd://使new密码可见或不可见
                togglePasswordVisibility(newPwdEditText, newPwdCheckBox);
                break;
            case R.id.checkbox_new2pwd://使new密码可见或不可见
                togglePasswordVisibility(newPwd2EditText, newPwd2CheckBox);
                break;
            case R.id.ll_my_edit_btn:
                updatePassword();
                break;
            case R.id.btn_first://第一个按钮：主界面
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
            case R.id.btn_four://设置页面 ：
                selectFourthButton();
                ActivityNavigator.startActivity(activity, SettingActivity.class, true);
                break;
        }
    }

    /**
     * This runs after the click has already flipped the box, so isChecked gives the new state:
     * checked shows the text, unchecked masks it. On an empty field it toasts a prompt and forces
     * the box back to unchecked, so the box never reads as shown while the field stays masked.
     */
    private void togglePasswordVisibility(EditText editText, CheckBox checkBox) {
        String password = editText.getText().toString();
        if (StringUtils.isNotEmpty(password)) {
            if (checkBox.isChecked()) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else {
            Utils.toast("请输入密码");
            checkBox.setChecked(false);
        }
    }

    /*修改用户密码*/
    private void updatePassword() {
        // The checks run in order and stop at the first failure: empty old password first, then
        // empty new password. A request is sent only when the confirm field is non-empty and
        // equals the new one. Every other case, including an empty confirm field, falls to the
        // mismatch toast at the end.
        if (StringUtils.isEmpty(oldPwdEditText.getText().toString())) {
            Utils.toast("用户旧密码不能为空!");
        } else if (StringUtils.isEmpty(newPwdEditText.getText().toString())) {
            Utils.toast("用户新密码不能为空!");
        } else if (!StringUtils.isEmpty(newPwd2EditText.getText().toString()) && newPwd2EditText.getText().toString().equals(newPwdEditText.getText().toString())) {
            LoadingDialogManager.showLoadingDialog(activity, "密码修改中");
            // Values are trimmed only for sending; the checks above compare the raw text. The new
            // password is taken from the confirm field, which at this point equals the new field.
            final String oldpass = oldPwdEditText.getText().toString().trim();
            final String newpass = newPwd2EditText.getText().toString().trim();
            try {
                // Form body of the POST: Act names the operation, user and key come from the
                // stored session, pass is the current password and new_pass the new one.
                final RequestParams params = new RequestParams(ApiConfig.buildUrl("user/info/ajax.php"));
                params.addBodyParameter("Act", "ChangeUserPass");
                params.addBodyParameter("user", UserSession.getUser(activity));
                params.addBodyParameter("key", UserSession.getKey(activity));
                params.addBodyParameter("pass", oldpass);
                params.addBodyParameter("new_pass", newpass);

                // onFinished runs after whichever of onSuccess, onError or onCancelled fired.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    public void onSuccess(String result) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                        if (StringUtils.isNotEmpty(result)) {
                            // The body is parsed as BaseResponse only to read its code; no other
                            // field is used here.
                            int code = new GsonBuilder().serializeNulls().create().fromJson(result, BaseResponse.class).getCode();
                            if (ApiConfig.SUCCESS_CODE == code) {
                                Utils.toast("密码修改成功!");
                                // The stored password is replaced before LoginActivity opens, so
                                // the saved value matches the one the server just accepted.
                                UserSession.putString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_PASSWORD, newpass);
                                ActivityNavigator.startActivity(activity, LoginActivity.class, true);
                            } else {
                                Utils.toast("密码修改失败!");
                            }
                        } else {
                            // An empty body gives the shared empty-response message rather than
                            // the failure toast.
                            Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        }
                        if (Logger.enabled) {
                            Logger.log(ApiConfig.formatResponseLog("user/info/ajax.php", result));
                        }
                    }

                    public void onError(Throwable throwable, boolean isOnCallback) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                        // An HttpException shows its HTTP status code in the toast; any other
                        // throwable shows its message.
                        if (throwable instanceof HttpException) {
                            HttpException ex = (HttpException) throwable;
                            Utils.toast("网络错误:" + ex.getCode());
                        } else {
                            Utils.toast("其他错误:" + throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        LoadingDialogManager.hideLoadingDialog(activity);
                    }

                    @Override
                    public void onFinished() {
                        // The dialog is hidden again here as a catch-all, because onFinished
                        // follows success, error and cancel alike.
                        LoadingDialogManager.hideLoadingDialog(activity);
                        if (Logger.enabled) {
                            // 只记录地址，不记录带密码的参数
                            Logger.log(ApiConfig.formatRequestLog(params.getUri()));
                        }
                    }
                });
            } catch (Exception e) {
                // This catch covers only building and posting the request. The callbacks run
                // later, outside this try, and a failure caught here is only logged.
                Logger.error("UpdatePwdActivity doUpdatePwd Exception:" + e.toString());
            }
        } else {
            Utils.toast("两次输入新密码不一致!");
        }
    }
}
