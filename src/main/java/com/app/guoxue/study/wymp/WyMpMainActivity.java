/*
 * Shows the 文言名篇 entry screen with four category tiles and the shared four-button tab bar. Each
 * tile builds a StudyInfo with a code from "1" to "4" and the category name, then opens
 * WyMpListActivity with it under STUDY_WYMP_MAIN; the tab buttons lead home or back to the study
 * system.
 */
package com.app.guoxue.study.wymp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 文言名篇分类页面（古文入门、百篇必背、扩展提升、能力训练）
 */
@ContentView(R.layout.activity_wymp_main)
public class WyMpMainActivity extends BaseStatusActivity {
    /**
     * Named reference so the click handler can pass this activity as a Context.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 加载布局
     */
    private void initView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_wymp);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // Any Throwable from setting the background drawable is ignored, so the screen still opens
        // without that image.
        try {
            studyBgImage.setImageResource(R.drawable.newic_wymp_bg);
        } catch (Throwable e) {
        }
        // 选中第三个按钮
        selectThirdButton();
    }

    /**
     * 点击事件
     */
    @Event(value = { R.id.btn_first, R.id.btn_two, R.id.btn_three,
            R.id.btn_four, R.id.iv_wymp_gwrm, R.id.iv_wymp_bpbd,
            R.id.iv_wymp_nlxl, R.id.iv_wymp_kzts }, type = View.OnClickListener.class)
    private void onClickListener(View view) {
        // Declared once before the switch: the whole switch body is one scope, so declaring it in
        // each case would clash.
        Bundle bundle;
        switch (view.getId()) {
        case R.id.btn_first:
            selectFirstButton();
            ActivityNavigator
                    .startActivity(activity, HomeActivity.class, true);
            break;
        case R.id.btn_two:
            selectSecondButton();
            ActivityNavigator.startActivity(activity, StudyMainActivity.class,
                    true);
            break;
        case R.id.btn_three:
            // This screen is the third tab, so only the selection changes.
            selectThirdButton();
            break;
        case R.id.btn_four:
            selectFourthButton();
            // Back leads to StudyMainActivity, the same target as the second tab.
            ActivityNavigator.startActivity(activity, StudyMainActivity.class,
                    true);
            break;
        case R.id.iv_wymp_gwrm:// 文言名篇-古文入门
            bundle = new Bundle();
            // The name must be one of the four that WyMpListActivity tests typeName against, or
            // that screen keeps its default third-button text; the code is sent as type2 on each
            // load.
            bundle.putSerializable("STUDY_WYMP_MAIN", new StudyInfo("1",
                    "古文入门"));
            ActivityNavigator.startActivity(activity, WyMpListActivity.class,
                    bundle, true);
            break;
        case R.id.iv_wymp_bpbd:// 文言名篇-百篇必背
            bundle = new Bundle();
            bundle.putSerializable("STUDY_WYMP_MAIN", new StudyInfo("2",
                    "百篇必背"));
            ActivityNavigator.startActivity(activity, WyMpListActivity.class,
                    bundle, true);
            break;
        // Cases are not in code order (gwrm 1, bpbd 2, kzts 3, nlxl 4), so keep each tile id and
        // its code together when editing.
        case R.id.iv_wymp_kzts:// 文言名篇-扩展提升
            bundle = new Bundle();
            bundle.putSerializable("STUDY_WYMP_MAIN", new StudyInfo("3",
                    "扩展提升"));
            ActivityNavigator.startActivity(activity, WyMpListActivity.class,
                    bundle, true);
            break;
        case R.id.iv_wymp_nlxl:// 文言名篇-能力训练
            bundle = new Bundle();
            bundle.putSerializable("STUDY_WYMP_MAIN", new StudyInfo("4",
                    "能力训练"));
            ActivityNavigator.startActivity(activity, WyMpListActivity.class,
                    bundle, true);
            break;
        default:
            break;
        }
    }
}
