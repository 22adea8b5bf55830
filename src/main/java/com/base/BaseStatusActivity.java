/*
 * Like BaseActivity, it forces a landscape, full-screen, untitled window, injects views and
 * registers with the application, and it also tries to make the status bar transparent. Subclasses
 * call initViews after their layout exists, which binds four tab buttons and three background
 * images and adjusts the toolbar search bar. The selectXButton helpers need initViews first,
 * because selectButton dereferences all four buttons. Back presses use a two-second double-press
 * to exit.
 */
package com.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.app.GxJyApplication;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;
import com.gallenix.widget.SearchView;

import java.lang.reflect.Field;

import org.xutils.x;

public class BaseStatusActivity extends AppCompatActivity {

    protected ViewGroup commonInclude;
    protected Button firstButton;
    protected Button secondButton;
    protected Button thirdButton;
    protected Button fourthButton;
    protected ImageView studyBgImage;
    protected ImageView studyBottomBgImage;
    protected ImageView studyLeftBottomBgImage;

    /**
     * Time of the last back press that showed the toast, in ms; starting at 0 makes the first
     * press always show it.
     */
    private long lastBackPressTime = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //xUtils3初始化
        x.view().inject(this);
        super.onCreate(savedInstanceState);
        GxJyApplication.getInstance().addActivity(this);
        // Any failure in status bar tinting is swallowed, so it cannot abort creation.
        try {
            //设置状态栏颜色为透明
            StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent));
        } catch (Exception e) {
        }
    }

    /**
     * findViewById returns null for ids missing from the subclass layout, so any of these fields
     * may stay null.
     */
    protected void initViews() {
        commonInclude = findViewById(R.id.common_include);
        firstButton = findViewById(R.id.btn_first);
        secondButton = findViewById(R.id.btn_two);
        thirdButton = findViewById(R.id.btn_three);
        fourthButton = findViewById(R.id.btn_four);
        studyBgImage = findViewById(R.id.iv_study_bg);
        studyBottomBgImage = findViewById(R.id.iv_study_bottom_bg);
        studyLeftBottomBgImage = findViewById(R.id.iv_study_left_bottom_bg);
        initSearchBar();
    }

    /**
     * Only acts when the layout has back_toolbar containing common_search_view_bar; any exception
     * in the lookups is caught and ignored.
     */
    protected void initSearchBar() {
        try {
            View backToolbar = findViewById(R.id.back_toolbar);
            if (backToolbar == null) {
                return;
            }
            SearchView toolbarSearchView = backToolbar.findViewById(R.id.common_search_view_bar);
            if (toolbarSearchView == null) {
                return;
            }
            View toolbarImageRight = findViewById(R.id.back_toolbar_image_right);
            // Without a right-hand toolbar image the search box stays visible and its input is
            // re-laid out; with one, the search view is hidden.
            if (toolbarImageRight == null) {
                try {
                    // Reads SearchView's private field "etInput" by reflection; a missing field
                    // throws NoSuchFieldException, which is caught and printed.
                    Field mEditTextField = toolbarSearchView.getClass().getDeclaredField("etInput");
                    mEditTextField.setAccessible(true);
                    EditText mEditText = (EditText) mEditTextField.get(toolbarSearchView);
                    // Assumes the input sits in a FrameLayout; other parent params throw
                    // ClassCastException, caught below.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEditText.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    layoutParams.topMargin = 0;
                    mEditText.setGravity(Gravity.CENTER_VERTICAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toolbarSearchView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Selects only the button at index and clears the rest, e.g. index 2 selects thirdButton and
     * deselects the other three; an index outside 0–3 clears all four.
     */
    private void selectButton(int index) {
        Button[] buttons = {firstButton, secondButton, thirdButton, fourthButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == index);
        }
    }

    protected void selectFirstButton() {
        selectButton(0);
    }

    protected void selectSecondButton() {
        selectButton(1);
    }

    protected void selectThirdButton() {
        selectButton(2);
    }

    protected void selectFourthButton() {
        selectButton(3);
    }

    /**
     * Only sets the text color from one of two resources; the button's selected state is left
     * unchanged.
     */
    @SuppressLint("ResourceType")
    protected void setButtonTextColor(Activity activity, boolean selected, Button button) {
        if (selected) {
            button.setTextColor(ContextCompat.getColor(activity, R.color.study_tssc_btn_select_color));
        } else {
            button.setTextColor(ContextCompat.getColor(activity, R.color.study_tssc_btn_unselect_color));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Trace: a press at time T shows the toast and stores T; another press at T+1500
            // finishes and exits, while one at T+2500 shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Utils.toast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();//退出
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GxJyApplication.getInstance().removeActivity(this);
    }
}
