/*
 * Lets the logged-in user change their password, either with the old password or, when the account
 * logged in by phone, with a code sent to the stored phone number. getViewRes picks the layout
 * from login_by_phone, and createMainView wires the show/hide checkboxes and the click targets.
 * onClick either requests a code and starts a 60-second countdown on TheApp.main_handler, or
 * validates the three fields and posts the change request. A successful change logs the user out.
 * The countdown runnable and send_cnt are shared between the send callback and onDetach, which
 * cancels any pending tick when the view is destroyed.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.TheApp;
import com.app.beans.LoginUser;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PVChangePass extends BasePVMain {
    private EditText et_old;
    private EditText et_new;
    private EditText et_new2;
    private CheckBox cb_old;
    private CheckBox cb_new;
    private CheckBox cb_new2;
    /**
     * Only looked up when login_by_phone is true, so it stays null otherwise and the countdown
     * runnable returns early.
     */
    TextView tv_send_code;
    /**
     * Seconds left before the send button is re-enabled; reset to 60 after every successful send.
     */
    int send_cnt = 60;
    /**
     * Each run shows the count, decrements it and reposts itself 1000 ms later. Starting from 60
     * it shows 60, 59 … 1, and on the run where the count is 0 it restores the label and
     * re-enables the button. Removing callbacks first keeps at most one tick pending.
     */
    private Runnable send_task = new Runnable() {
        @Override
        public void run() {
            TheApp.main_handler.removeCallbacks(send_task);
            if (tv_send_code == null) {
                return;
            }

            if (send_cnt <= 0) {
                tv_send_code.setEnabled(true);
                tv_send_code.setText("发送验证码");
            } else {
                tv_send_code.setText("" + send_cnt);
                send_cnt--;
                TheApp.main_handler.postDelayed(send_task, 1000);
            }
        }
    };
    /**
     * Read once when the view object is built, so the layout choice and the request form stay
     * fixed for this instance.
     */
    final boolean login_by_phone = LoginUser.get().login_by_phone;


    public PVChangePass(MainActivity act) {
        super(act);
    }

    /**
     * UTF-8 is always available on the JVM, so the checked exception is rethrown unchecked rather
     * than handled.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected int getViewRes() {
        return login_by_phone ? R.layout.pv_change_pass_code : R.layout.pv_change_pass;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        et_old = findViewById(R.id.et_old);
        et_new = findViewById(R.id.et_new);
        et_new2 = findViewById(R.id.et_new2);
        cb_old = findViewById(R.id.cb_old);
        cb_new = findViewById(R.id.cb_new);
        cb_new2 = findViewById(R.id.cb_new2);

        // One listener serves all three toggles; any button other than cb_old or cb_new maps to
        // et_new2. Checked shows the text plainly, unchecked masks it again.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EditText et;
                if (buttonView == cb_old) {
                    et = et_old;
                } else if (buttonView == cb_new) {
                    et = et_new;
                } else {
                    et = et_new2;
                }

                if (isChecked) {
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        };

        // cb_old is null-checked because it may be absent from one of the two layouts; cb_new and
        // cb_new2 are used without a check.
        if (cb_old != null) {
            cb_old.setOnCheckedChangeListener(listener);
        }
        cb_new.setOnCheckedChangeListener(listener);
        cb_new2.setOnCheckedChangeListener(listener);

        updateRightBtn(2, "主 页", "学 习\n系 统", "编 辑\n资 料", "返 回");
        int ids[] = new int[]{
                R.id.btn_ok,
        };
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }

        // The send-code button exists only in the phone layout.
        if (login_by_phone) {
            tv_send_code = findViewById(R.id.tv_send_code);
            tv_send_code.setOnClickListener(this);
        }
    }

    @Override
    public void onDetach(boolean destroy) {
        super.onDetach(destroy);

        // Ticks are cancelled only on destroy; a plain detach lets the countdown keep running.
        if (destroy) {
            TheApp.main_handler.removeCallbacks(send_task);
        }
    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.tv_send_code == id) {
            // In phone mode et_old holds the received code, and the code is requested for the
            // phone stored on LoginUser.
            final String phone = LoginUser.get().phone;

            act.showProgress();
            BackTask.post(new AppBackTask(act) {
                @Override
                public String getURL() {
                    return "user/info/ajax.php?Act=GetPhoneCode&phone=" + phone;
                }

                @Override
                protected void onOk() {
                    // Disables the button until the countdown finishes; removeCallbacks before
                    // post restarts the countdown instead of running two at once.
                    tv_send_code.setEnabled(false);
                    send_cnt = 60;
                    TheApp.main_handler.removeCallbacks(send_task);
                    TheApp.main_handler.post(send_task);
                }

                @Override
                public void parseJson(JSONObject jb) throws Exception {

                }
            });

        } else if (R.id.btn_ok == id) {
            // Checks run in order: old password or code at least 4 characters, new password
            // non-empty, new at least 4, confirmation equal. The first failure shows a toast,
            // moves focus and stops.
            final String old_p = et_old.getText().toString().trim();
            final String new_p = et_new.getText().toString().trim();
            String new_p2 = et_new2.getText().toString().trim();

            if (old_p.length() < 4) {
                Utils.toast(login_by_phone ? "请输入验证码" : "请输入旧密码");
                et_old.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(new_p)) {
                Utils.toast("请输入新密码");
                et_new.requestFocus();
                return;
            }

            if (new_p.length() < 4) {
                Utils.toast("新密码至少4位");
                et_new.requestFocus();
                return;
            }

            if (!TextUtils.equals(new_p2, new_p)) {
                Utils.toast("二次密码不一致");
                et_new.requestFocus();
                return;
            }

            act.showProgress();
            BackTask.post(new AppBackTask(act) {
                @Override
                public String getURL() {
                    // Phone mode sends the new password, the code taken from et_old and the phone;
                    // otherwise it sends the old and the new password.
                    return login_by_phone ?
                            "user/info/ajax.php?Act=ChangePassByPhone&pass=" + encodeParam(new_p)
                                    +"&code="+encodeParam(old_p)+"&phone="+LoginUser.get().phone :
                            "user/info/ajax.php?Act=ChangeUserPass&pass=" + encodeParam(old_p) + "&new_pass=" + encodeParam(new_p);
                }

                @Override
                protected void onOk() {
                    // The session is ended right after success, so the user must sign in again
                    // with the new password.
                    Utils.toast("修改密码成功, 请重新登录");
                    LoginUser.get().logout();
                }

                @Override
                public void parseJson(JSONObject jb) throws Exception {

                }
            });
        } else {
            super.onClick(id, v);
        }
    }
}
