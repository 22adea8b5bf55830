/*
 * A topic menu screen with a four-button top bar and four topic buttons. onCreate labels the bar
 * and highlights its third button. One xUtils-bound click handler then either moves to another
 * screen in the bar's hierarchy or opens a detail screen. Each topic button sends a StudyInfo,
 * holding a code string and a Chinese title, under one shared bundle key. Three topics open the
 * same common detail activity, and the fourth opens its own.
 */
package com.app.guoxue.study.hzzy.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.HzZyMainActivity;
import com.app.guoxue.study.hzzy.detail.HzZyHzCsCommonDetailActivity;
import com.app.guoxue.study.hzzy.detail.HzZyHzCsQwHzDetailActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_study_hzzy_hzcs_main)
public class HzZyHzCsMainActivity extends BaseStatusActivity {

    /**
     * Keeps a reference to this screen so the click handler can pass it to ActivityNavigator as
     * the launch context.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        initViews();
        // The four bar labels come from string resources, and the third one names this screen's
        // section.
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_hzcs);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // The third button stands for the current screen, so it starts out highlighted.
        selectThirdButton();
    }

    @Event({
            R.id.btn_first,
            R.id.btn_two,
            R.id.btn_three,
            R.id.btn_four,
            R.id.btn_hanziqiyuan,
            R.id.btn_quweihanzi,
            R.id.btn_zaozifangfa,
            R.id.btn_hanziyanbian
    })
    private void onClickListener(View view) {
        // A new bundle is built on every click, so extras from an earlier tap never carry into the
        // next launch.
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
                // The user is already on this screen, so the button is only highlighted again and
                // nothing is launched.
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                // Back opens HzZyMainActivity by name rather than finishing this activity.
                ActivityNavigator.startActivity(activity, HzZyMainActivity.class, true);
                break;

            case R.id.btn_hanziqiyuan:
                // The detail screen reads this key, and the code "1" in StudyInfo tells it which
                // topic to show.
                bundle.putSerializable("STUDY_HZZY_HZCS_MAIN", new StudyInfo("1", "汉字起源"));
                ActivityNavigator.startActivity(activity, HzZyHzCsCommonDetailActivity.class, bundle, true);

                break;
            case R.id.btn_quweihanzi:
                bundle.putSerializable("STUDY_HZZY_HZCS_MAIN", new StudyInfo("2", "趣味汉字"));
                // Only this topic uses HzZyHzCsQwHzDetailActivity; codes "1", "3" and "4" all
                // share the common detail activity.
                ActivityNavigator.startActivity(activity, HzZyHzCsQwHzDetailActivity.class, bundle, true);
                break;
            case R.id.btn_zaozifangfa:
                bundle.putSerializable("STUDY_HZZY_HZCS_MAIN", new StudyInfo("3", "造字方法"));
                ActivityNavigator.startActivity(activity, HzZyHzCsCommonDetailActivity.class, bundle, true);

                break;
            case R.id.btn_hanziyanbian:
                bundle.putSerializable("STUDY_HZZY_HZCS_MAIN", new StudyInfo("4", "汉字演变"));
                ActivityNavigator.startActivity(activity, HzZyHzCsCommonDetailActivity.class, bundle, true);
                break;
        }
    }

}
