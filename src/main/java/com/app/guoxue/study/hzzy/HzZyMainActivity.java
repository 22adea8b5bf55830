/*
 * Runs a section menu screen whose layout and click wiring come from xUtils annotations. On
 * creation it labels four inherited navigation buttons, shows a background image and marks the
 * third button as selected. Taps on the navigation buttons go back to the home or study screens.
 * Taps on any of six title images each open their own sub-screen through ActivityNavigator.
 */
package com.app.guoxue.study.hzzy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.main.HzZyBpHzMainActivity;
import com.app.guoxue.study.hzzy.main.HzZyHzCsMainActivity;
import com.app.guoxue.study.hzzy.main.HzZyJbZyMainActivity;
import com.app.guoxue.study.hzzy.main.HzZyPyXxMainActivity;
import com.app.guoxue.study.hzzy.main.HzZyZyZdMainActivity;
import com.app.guoxue.study.hzzy.main.HzZyZyZjMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * The layout is named by this annotation, and no setContentView call appears in this class.
 */
@ContentView(R.layout.activity_study_hzzy_main)
public class HzZyMainActivity extends BaseStatusActivity {

    /**
     * Keeps a reference to this screen so it can serve as the launching context in every
     * navigation call below.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews runs only after super.onCreate, so the inherited button and image fields are
        // touched only once the base class has been created.
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // initViews is called before any inherited button or image field below is used.
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyBgImage.setBackgroundResource(R.drawable.newic_xxjd_bg);
        // The third button carries this section's label, so it starts out highlighted.
        selectThirdButton();
    }

    /**
     * xUtils registers this private method as the click handler for exactly these ten view ids,
     * and the switch below sends each id to its own action.
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.iv_study_hzzy_bphz_title, R.id.iv_study_hzzy_jbzy_title,
            R.id.iv_study_hzzy_pyxx_title, R.id.iv_study_hzzy_zyzd_title,
            R.id.iv_study_hzzy_zyzj_title, R.id.iv_study_hzzy_hzcs_title})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            // This screen already is the third button's target, so the tap only re-selects the
            // button and starts nothing.
            case R.id.btn_three:
                selectThirdButton();
                break;
            // The button labelled back leads to the same study screen as the second button.
            case R.id.btn_four:
                selectFourthButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            // Each of the six title images opens its own sub-screen and does nothing else.
            case R.id.iv_study_hzzy_bphz_title:
                ActivityNavigator.startActivity(activity, HzZyBpHzMainActivity.class, true);
                break;
            case R.id.iv_study_hzzy_jbzy_title:
                ActivityNavigator.startActivity(activity, HzZyJbZyMainActivity.class, true);
                break;
            case R.id.iv_study_hzzy_pyxx_title:
                ActivityNavigator.startActivity(activity, HzZyPyXxMainActivity.class, true);
                break;
            case R.id.iv_study_hzzy_zyzd_title:
                ActivityNavigator.startActivity(activity, HzZyZyZdMainActivity.class, true);
                break;
            case R.id.iv_study_hzzy_zyzj_title:
                ActivityNavigator.startActivity(activity, HzZyZyZjMainActivity.class, true);
                break;
            case R.id.iv_study_hzzy_hzcs_title:
                ActivityNavigator.startActivity(activity, HzZyHzCsMainActivity.class, true);
                break;
        }
    }

}
