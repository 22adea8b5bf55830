/*
 * Menu page whose header buttons lead to HomeActivity, StudyMainActivity and the parent
 * HzZyMainActivity, and whose four category buttons each open HzZyZyZjCommonListDetailActivity.
 * The category buttons pass a Bundle holding a display name and a numeric code as strings; the
 * detail screen class is the same for all four, and only the typeName and typeCode strings differ.
 */
package com.app.guoxue.study.hzzy.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.HzZyMainActivity;
import com.app.guoxue.study.hzzy.detail.HzZyZyZjCommonListDetailActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_study_hzzy_zyzj)
public class HzZyZyZjMainActivity extends BaseStatusActivity {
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
        thirdButton.setText(R.string.study_hzzy_zyzj);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // The third header button is highlighted as the current page.
        selectThirdButton();
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_dongzhiwuxiangguan
            , R.id.btn_qiwuxiangguan, R.id.btn_shentixiangguan, R.id.btn_ziranjiexianguan,})
    private void onClickListener(View v) {
        // Stays null for the header buttons; only the category buttons build a Bundle.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                //跳转到首页
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                //跳转到学习系统栏目
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                //返回上级界面
                ActivityNavigator.startActivity(activity, HzZyMainActivity.class, true);
                break;
            // Codes are not in button order: this button sends 3, the next 2, then 1 and 4.
            case R.id.btn_dongzhiwuxiangguan:
                bundle = new Bundle();
                bundle.putString("typeName", "和动植物相关");
                bundle.putString("typeCode", "3");
                ActivityNavigator.startActivity(activity, HzZyZyZjCommonListDetailActivity.class, bundle, true);
                break;
            case R.id.btn_qiwuxiangguan:
                bundle = new Bundle();
                bundle.putString("typeName", "和器物相关");
                bundle.putString("typeCode", "2");
                ActivityNavigator.startActivity(activity, HzZyZyZjCommonListDetailActivity.class, bundle, true);
                break;
            case R.id.btn_shentixiangguan:
                bundle = new Bundle();
                bundle.putString("typeName", "和身体相关");
                bundle.putString("typeCode", "1");
                ActivityNavigator.startActivity(activity, HzZyZyZjCommonListDetailActivity.class, bundle, true);
                break;
            case R.id.btn_ziranjiexianguan:
                bundle = new Bundle();
                bundle.putString("typeName", "和自然界相关");
                bundle.putString("typeCode", "4");
                ActivityNavigator.startActivity(activity, HzZyZyZjCommonListDetailActivity.class, bundle, true);
                break;
        }

    }
}
