/*
 * Lets the user sign in with a username and password, prefilled from UserSession, and posts them
 * to the user login endpoint. Login starts from the login button or from the keyboard's done
 * action, and both paths first check that the network is available. On a success code, the parsed
 * UserLoadResult data and the trimmed password are passed to UserSession.saveLogin. The same click
 * listener opens the register screen and fetches the privacy statement in a background task, then
 * shows it in a dialog. The contact phone row is shown only when a phone is stored.
 */
package com.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.api.ApiConfig;
import com.app.AppNetUtils;
import com.app.common.model.UserLoadResult;
import com.zenlenix.BackTask;
import com.zenlenix.BackFrontTask;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.NetworkUtils;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.ShapeLoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户登陆
 */
public class LoginActivity extends AppCompatActivity {
    private Activity activity = LoginActivity.this;
    /**
     * Created anew for each login attempt and dismissed from every request callback.
     */
    private ShapeLoadingDialog loadingDialog;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView registerText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private TextView privacyText;
    /**
     * 软键盘完成键触发登录
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        // Attached to both inputs, so done on the username field also logs in. The keyboard is
        // hidden first; true consumes the done action, and other actions return false so they get
        // default handling.
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            //用户信息填完后（主要是密码），点击软键盘的done才触发登录
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    login();
                } else {
                    Utils.toast("网络不可用，请检查网络！");
                }

                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content is set; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // initView must run before the lines below, because it assigns passwordEdit and
        // usernameEdit.
        this.initView();

        // 密码显示点点点，不显示原密码
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Saved credentials are trimmed into the fields, and a null or empty value leaves the
        // field as laid out.
        String user = UserSession.getUser(activity);
        if (!TextUtils.isEmpty(user)) {
            usernameEdit.setText(user.trim());
        }

        String pass = UserSession.getPassword(activity);
        if (!TextUtils.isEmpty(pass)) {
            passwordEdit.setText(pass.trim());
        }
    }

    /**
     * 初始化控件和监听器
     */
    private void initView() {
        usernameEdit = (EditText) this.findViewById(R.id.et_login_username);
        passwordEdit = (EditText) this.findViewById(R.id.et_login_psw);
        loginButton = (Button) this.findViewById(R.id.btn_login);
        registerText = (TextView) this.findViewById(R.id.tv_register);
        phoneLayout = (LinearLayout) this.findViewById(R.id.lin_phone);
        phoneText = (TextView) this.findViewById(R.id.tv_phone);

        // Field initializers have already created editorListener and clickListener, so both are
        // non-null here even though clickListener is declared further down.
        passwordEdit.setOnEditorActionListener(editorListener);
        usernameEdit.setOnEditorActionListener(editorListener);
        loginButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);

        // Reads the stored contact phone; the row is made visible only when that value is
        // non-empty.
        String contactPhone = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_PHONE, "");
        if (!TextUtils.isEmpty(contactPhone)) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneText.setText(StringUtils.nullToEmpty(contactPhone));
        }

        // The privacy text shares clickListener, which tells it apart by reference rather than by
        // id.
        this.privacyText = (TextView) this.findViewById(R.id.cb_privacy);
        this.privacyText.setOnClickListener(clickListener);
    }

    /**
     * 登陆
     */
    private void login() {
        // Stops at the first empty field, so only one message is shown.
        if (StringUtils.isEmpty(usernameEdit.getText().toString())) {
            Utils.toast("用户名不能为空!");
            return;
        }

        if (StringUtils.isEmpty(passwordEdit.getText().toString())) {
            Utils.toast("密码不能为空!");
            return;
        }

        // A fresh dialog on every call; tapping outside cannot close it, so it stays until a
        // callback dismisses it.
        this.loadingDialog = new ShapeLoadingDialog(activity);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setLoadingText("正在努力登录中...");
        this.loadingDialog.show();

        // Sent as form body fields, with both values trimmed to match the trimmed password that is
        // saved later.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("user/info/ajax.php"));
        params.addBodyParameter("Act", "UserLoad");
        params.addBodyParameter("user", this.usernameEdit.getText().toString().trim());
        params.addBodyParameter("pass", this.passwordEdit.getText().toString().trim());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed here first; onFinished dismisses it again, so dismiss is called twice
                // on every completed request.
                loadingDialog.dismiss();
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject rootJson = new JSONObject(result);
                        int code = rootJson.optInt(ApiConfig.CODE_KEY);
                        // Only a code equal to SUCCESS_CODE leads to Gson mapping and saving the
                        // session. Any other code toasts a generic failure, and an empty body
                        // toasts the shared empty-response message.
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            UserLoadResult resp = gson.fromJson(result, UserLoadResult.class);
                            UserSession.saveLogin(activity, resp.data, passwordEdit.getText().toString().trim());
                        } else {
                            Utils.toast("登录失败");
                        }
                    } else {
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                    }

                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("user/info/ajax.php", result));
                    }
                } catch (JSONException ex) {
                    // Malformed JSON is only logged, and only when logging is on; the user gets no
                    // message.
                    if (Logger.enabled) {
                        Logger.error(ex.toString());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                // HTTP failures toast their status code, and anything else toasts its message.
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
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
                if(Logger.enabled) {
                    // 只记录地址，不把密码写进日志
                    Logger.log(ApiConfig.formatRequestLog(params.getUri()));
                }
            }
        });
    }

    /**
     * 控件事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == privacyText) {
                // The privacy fetch runs in a BackFrontTask: runBack stores the content in the
                // task's field and runFront shows it, so the two share data only through
                // privacyContent.
                BackTask.post(new BackFrontTask() {
                    String privacyContent = null;

                    @Override
                    public void runBack() {
                        // Any failure, such as a network error, a missing data array, an empty
                        // array or a missing i_content, is caught and becomes null, so runFront
                        // shows the network toast.
                        try {
                            JSONObject json = AppNetUtils.doGet("system/info/ajax.php?Act=GetPrivacyStatementInfo");
                            JSONArray infoArray = json.getJSONArray("data");
                            JSONObject privacyJson = infoArray.getJSONObject(0);
                            privacyContent = privacyJson.getString("i_content");
                        } catch (Exception e) {
                            privacyContent = null;
                        }
                    }

                    @Override
                    public void runFront() {
                        // Null and empty content are both treated as a failed fetch.
                        if (TextUtils.isEmpty(privacyContent)) {
                            Utils.toast("请检查网络！");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle(R.string.app_main_name);
                            builder.setMessage(privacyContent).setPositiveButton(android.R.string.ok, null).show();
                        }
                    }
                });
            } else {
                // Ids other than the login button and the register text fall through with no
                // action.
                switch (v.getId()) {
                    case R.id.btn_login: {
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            login();
                        } else {
                            Utils.toast("网络不可用，请检查网络！");
                        }

                        break;
                    }
                    case R.id.tv_register: {
                        ActivityNavigator.startActivity(activity, RegisterActivity.class, false);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
