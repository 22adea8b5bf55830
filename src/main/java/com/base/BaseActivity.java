/*
 * Base for landscape, full-screen activities without a title bar: onCreate sets the orientation
 * and window flags, runs xUtils view injection, then registers the activity with the application
 * instance, and onDestroy unregisters it.
 */
package com.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.app.GxJyApplication;

import org.xutils.x;

/**
 * @简述：BaseActivity父类
 */

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //xUtils3初始化
        x.view().inject(this);
        super.onCreate(savedInstanceState);
        GxJyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GxJyApplication.getInstance().removeActivity(this);
    }
}
