/*
 * A topic menu screen that works like its sibling menu: a four-button top bar plus four topic
 * buttons wired through one xUtils click handler. Each topic puts two plain strings in the bundle,
 * a display name under "typeName" and a code under "typeCode". All four topics open
 * HzZyJbZyCommonListDetailActivity, so the code is the only thing that tells that screen which
 * list to show.
 */
package com.app.guoxue.study.hzzy.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.HzZyMainActivity;
import com.app.guoxue.study.hzzy.detail.HzZyJbZyCommonListDetailActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_study_hzzy_jbzy_main)
public class HzZyJbZyMainActivity extends BaseStatusActivity {

    /**
     * Keeps a reference to this screen so the handler can pass it to ActivityNavigator as the
     * launch context.
     */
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
        thirdButton.setText(R.string.study_hzzy_jbzy);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // The third bar button names this section, so it is highlighted on entry.
        selectThirdButton();
    }

    @Event({
            R.id.btn_first,
            R.id.btn_two,
            R.id.btn_three,
            R.id.btn_four,
            R.id.btn_shentixiangguan,
            R.id.btn_qiwuxiangguan,
            R.id.btn_ziranjiexianguan,
            R.id.btn_dongzhiwuxiangguan
    })
    private void onClickListener(View view) {
        // A fresh bundle per click keeps the typeName and typeCode of one topic from reaching
        // another launch.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                // The user is already here, so the button is only highlighted again and no screen
                // is started.
                break;
            case R.id.btn_four:
                selectFourthButton();
                // Back goes explicitly to HzZyMainActivity instead of finishing the activity.
                ActivityNavigator.startActivity(activity, HzZyMainActivity.class, true);
                break;
            case R.id.btn_shentixiangguan:
                bundle.putString("typeName", "和身体相关");
                bundle.putString("typeCode", "1");
                // The keys "typeName" and "typeCode" must match what the list screen reads. The
                // name is display text, and the code picks the content.
                ActivityNavigator.startActivity(activity, HzZyJbZyCommonListDetailActivity.class, bundle, true);
                break;
            case R.id.btn_qiwuxiangguan:
                bundle.putString("typeName", "和器物相关");
                bundle.putString("typeCode", "2");
                ActivityNavigator.startActivity(activity, HzZyJbZyCommonListDetailActivity.class, bundle, true);
                break;
            case R.id.btn_ziranjiexianguan:
                bundle.putString("typeName", "和自然界相关");
                // The codes do not follow the button order: the natural-world topic sends "4" and
                // the animal and plant topic sends "3". When buttons are moved or added, keep each
                // name paired with its own code.
                bundle.putString("typeCode", "4");
                ActivityNavigator.startActivity(activity, HzZyJbZyCommonListDetailActivity.class, bundle, true);
                break;
            case R.id.btn_dongzhiwuxiangguan:
                bundle.putString("typeName", "和动植物相关");
                bundle.putString("typeCode", "3");
                ActivityNavigator.startActivity(activity, HzZyJbZyCommonListDetailActivity.class, bundle, true);
                break;

        }
    }

}
