/*
 * Checks the phone field before asking for a code and keeps the code button disabled during a
 * countdown; submitting sends both fields as typed, trimmed.
 */
package com.app.common.helper;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.StringUtils;
import com.zenlenix.Utils;

import cn.smssdk.SMSSDK;

/**
 * Phone and SMS-code steps of the registration form (SMSSDK, country 86); the results come back to
 * the form's EventHandler.
 */
public class FormValidator {
    public static boolean isValidPhone(Activity activity, String phone) {
        // The number is trimmed before the check, so surrounding spaces do not make it fail.
        if (!StringUtils.isMobileNumber(phone.trim())) {
            showMessage(activity, "请填入正确的手机号");
            return false;
        }
        return true;
    }

    /** Asks for a code and counts 60 s down on the button before it can ask again. */
    public static void sendVerificationCode(Activity activity, EditText phoneEdit, final TextView codeButton) {
        String phone = phoneEdit.getText().toString().trim();
        if (!isValidPhone(activity, phone)) {
            return;
        }
        SMSSDK.getVerificationCode("86", phone);
        codeButton.setEnabled(false);
        // The first run shows 60 and schedules itself one second later; after showing 1 the count
        // reaches 0, and the run 60 seconds after the first re-enables the button and restores its
        // label.
        codeButton.post(new Runnable() {
            int cnt = 60;

            @Override
            public void run() {
                if (cnt > 0) {
                    codeButton.setText(cnt + "");
                    codeButton.postDelayed(this, 1000);
                    cnt--;
                } else {
                    codeButton.setEnabled(true);
                    codeButton.setText("获取验证码");
                }
            }
        });
    }

    public static void submitVerificationCode(EditText phoneEdit, EditText codeEdit) {
        SMSSDK.submitVerificationCode("86", phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
    }

    /**
     * Every failed check in this class is shown through here as a toast.
     */
    public static void showMessage(Activity activity, String message) {
        Utils.toast(message);
    }
}
