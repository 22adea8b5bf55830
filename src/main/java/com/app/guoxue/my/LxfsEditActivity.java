/*
 * Shows a small dialog-sized window for editing phone, address and email. onCreate reads the
 * current values from the lowercase extras "phone", "address" and "email". The confirm button
 * returns the trimmed edits with RESULT_OK under the uppercase keys "PHONE", "EMAIL" and
 * "ADDRESS", and cancel finishes with no result.
 */
package com.app.guoxue.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.utils.ScreenUtils;
import com.torredor.gxjy.R;

public class LxfsEditActivity extends AppCompatActivity {

    private Activity activity = this;

    private ImageView cancelButton, sureButton;
    private EditText phoneEdit, addressEdit, emailEdit;
    private String phone, address, email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lxfs);
        // These reads replace the field initialisers, so a missing extra leaves the matching field
        // null.
        phone = getIntent().getStringExtra("phone");
        address = getIntent().getStringExtra("address");
        email = getIntent().getStringExtra("email");
        initViews();
        bindListeners();
        // The texts are set only after initViews, because the EditText fields are null until it
        // has run.
        phoneEdit.setText(phone);
        addressEdit.setText(address);
        emailEdit.setText(email);
    }

    private void initViews() {
        cancelButton = findViewById(R.id.iv_edit_name_cancel);
        sureButton = findViewById(R.id.iv_edit_name_sure);
        phoneEdit = findViewById(R.id.et_phone);
        addressEdit = findViewById(R.id.et_address);
        emailEdit = findViewById(R.id.et_email);

        // Multiplying before dividing keeps integer precision: a screen size of 1080 gives a width
        // of 1080*2/3 = 720 and a height of 540.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置宽度为屏幕的2/3
        lp.width = ScreenUtils.getScreenSize(activity) * 2 / 3;
        lp.height = ScreenUtils.getScreenSize(activity) / 2;
        getWindow().setAttributes(lp);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_edit_name_sure:
                    Intent intent = new Intent();
                    // These keys are uppercase, unlike the lowercase ones read in onCreate, and
                    // MyEditActivity reads exactly these names from the result.
                    intent.putExtra("PHONE", phoneEdit.getText().toString().trim());
                    intent.putExtra("EMAIL", emailEdit.getText().toString().trim());
                    intent.putExtra("ADDRESS", addressEdit.getText().toString().trim());

                    setResult(RESULT_OK, intent);
                    finish();
                    // falls through to the cancel case
                case R.id.iv_edit_name_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
