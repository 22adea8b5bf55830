/*
 * Shows a window-sized dialog that fills the name field from the launching intent's "name" extra
 * and lets the user edit a name and a nickname. Tapping the confirm icon returns both values,
 * trimmed, as the "EditName" and "EditNc" extras with RESULT_OK. Tapping the cancel icon closes
 * the screen without setting a result. onCreate must call initViews before bindListeners and
 * before setText, because both read the fields that initViews assigns.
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

/**
 * 编辑姓名与昵称
 */
public class NameEditActivity extends AppCompatActivity {
    private ImageView cancelView, sureView;

    private Activity activity = this;

    private EditText nameInput;

    private EditText ncInput;

    /**
     * Holds the caller's "name" extra; it is null when the extra is absent, which leaves the name
     * field empty.
     */
    private String originalName;

    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_edit_name_sure: {
                    Intent intent = new Intent();
                    // Both values are trimmed, so input made only of whitespace comes back as an
                    // empty string, never null.
                    intent.putExtra("EditName", nameInput.getText().toString().trim());
                    intent.putExtra("EditNc", ncInput.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                case R.id.iv_edit_name_cancel:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        originalName = getIntent().getStringExtra("name");
        initViews();
        bindListeners();
        nameInput.setText(originalName);
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        cancelView = findViewById(R.id.iv_edit_name_cancel);
        sureView = findViewById(R.id.iv_edit_name_sure);
        nameInput = findViewById(R.id.et_name);
        ncInput = findViewById(R.id.et_nc);

        // Sizes the window from the single value ScreenUtils.getScreenSize returns: half of it for
        // width and a third for height. For example, 1080 gives a 540 by 360 window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenSize(activity) / 2;
        params.height = ScreenUtils.getScreenSize(activity) / 3;
        getWindow().setAttributes(params);
    }

    /**
     * 初始化控件监听
     */
    private void bindListeners() {
        cancelView.setOnClickListener(clickListener);
        sureView.setOnClickListener(clickListener);
    }
}
