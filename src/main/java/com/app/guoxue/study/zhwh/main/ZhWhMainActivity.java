/*
 * Top-level menu screen for this study section: it sets the four bottom-bar labels and a fixed
 * background image, then routes taps. The first two bottom buttons go to the home screen and the
 * study main screen, and the fourth, labelled back, also opens the study main screen. Each of the
 * four picture views opens its own sub-menu activity with a new StudyInfo, built from a single
 * title string, under the "data" key.
 */
package com.app.guoxue.study.zhwh.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 说明:中华文化
 */
@ContentView(R.layout.activity_zhwh_main)
public class ZhWhMainActivity extends BaseStatusActivity {
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_zhwh);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        // Of the four screens, only this one sets an explicit background drawable; the sub-menus
        // just make studyBgImage visible.
        studyBgImage.setImageResource(R.drawable.newic_zhwh_bg);
        selectThirdButton();
    }

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.iv_zhwh_rcshqj, R.id.iv_zhwh_whzdqj, R.id.iv_zhwh_zglsqj,
            R.id.iv_zhwh_zgwhqj})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                com.common.util.ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                com.common.util.ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                com.common.util.ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.iv_zhwh_rcshqj:
                // The bundle variable is declared in this case and reused by the later cases,
                // which is legal because all cases share the switch's scope; each later case
                // assigns a fresh Bundle.
                Bundle bundle = new Bundle();
                // Only a title string is passed here; the sub-menu screens build their own
                // two-argument StudyInfo objects for their list screens.
                bundle.putSerializable("data", new StudyInfo("日常生活全景"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhRcShMainActivity.class, bundle, true);
                break;
            case R.id.iv_zhwh_whzdqj:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("文化制度全景"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhWhZdMainActivity.class, bundle, true);
                break;
            case R.id.iv_zhwh_zglsqj:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("中国历史全景"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhZgLsMainActivity.class, bundle, true);
                break;
            case R.id.iv_zhwh_zgwhqj:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("中国文化全景"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhZgWhMainActivity.class, bundle, true);
                break;
        }
    }
}
