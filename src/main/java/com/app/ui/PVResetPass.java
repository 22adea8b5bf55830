/*
 * Builds the change-password page: three password fields, each paired with a checkbox that reveals
 * its text, and an OK button that checks the entries before sending them. On OK, onClick trims all
 * three inputs and stops at the first failing check with a toast and a focus change. It then shows
 * progress and posts a background task whose URL carries the old and new passwords as URL-encoded
 * query parameters. The confirmation field is only compared locally and is never sent. When the
 * task reports success, the user is logged out, so signing in again uses the new password.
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

import com.app.AppBackTask;
import com.app.beans.LoginUser;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PVResetPass extends BasePVMain {
    private EditText et_old;
    private EditText et_new;
    private EditText et_new2;
    private CheckBox cb_old;
    private CheckBox cb_new;
    private CheckBox cb_new2;

    public PVResetPass(MainActivity act) {
        super(act);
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

        // Toggles plain-text display of the password field belonging to the checkbox
        CompoundButton.OnCheckedChangeListener listener = (button, isChecked) -> {
            // One listener serves all three checkboxes; any button other than cb_old or cb_new
            // falls through to et_new2, so the mapping depends on the listener being registered on
            // just these three boxes.
            EditText et;
            if (button == cb_old) {
                et = et_old;
            } else if (button == cb_new) {
                et = et_new;
            } else {
                et = et_new2;
            }
            if (isChecked) {
                // HideReturnsTransformationMethod shows the characters as typed;
                // PasswordTransformationMethod in the other branch masks them again.
                et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        };

        cb_old.setOnCheckedChangeListener(listener);
        cb_new.setOnCheckedChangeListener(listener);
        cb_new2.setOnCheckedChangeListener(listener);

        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "编 辑\n资 料", "返 回"});

        // A single-entry id array walked by the loop; this object is set as the click listener, so
        // OK presses reach this page.
        int[] btn_ids = {R.id.btn_ok};
        for (int i = 0; i < btn_ids.length; i++) {
            findViewById(btn_ids[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void onClick(int id, View view) {
        if (R.id.btn_ok == id) {
            String pass_old = et_old.getText().toString().trim();
            String pass_new = et_new.getText().toString().trim();
            String pass_new2 = et_new2.getText().toString().trim();

            if (TextUtils.isEmpty(pass_old)) {
                Utils.toast("请输入旧密码");
                et_old.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(pass_new)) {
                Utils.toast("请输入新密码");
                et_new.requestFocus();
                return;
            }

            // Length is counted after trim, so "  abc " counts as 3 characters and is rejected,
            // while "abcd" passes.
            if (pass_new.length() < 4) {
                Utils.toast("新密码至少4位");
                et_new.requestFocus();
                return;
            }

            // This check runs after the length check, so a mismatch is only reported once the new
            // password itself is acceptable.
            if (!TextUtils.equals(pass_new2, pass_new)) {
                Utils.toast("二次密码不一致");
                et_new.requestFocus();
                return;
            }

            act.showProgress();
            BackTask.post(new AppBackTask(act) {
                @Override
                public String getURL() {
                    StringBuilder b = new StringBuilder();
                    b.append("user/info/ajax.php?Act=ChangeUserPass");
                    b.append("&pass=");
                    b.append(URLEncoder.encode(pass_old));
                    b.append("&new_pass=");
                    b.append(URLEncoder.encode(pass_new));
                    return b.toString();
                }

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                }

                @Override
                protected void onOk() {
                    Utils.toast("修改密码成功, 请重新登录");
                    // Logging out after the success toast means the old session is not reused with
                    // the changed password.
                    LoginUser.get().logout();
                }
            });

            return;
        }
        // Ids other than btn_ok go to the base class handler.
        super.onClick(id, view);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_change_pass;
    }

}
