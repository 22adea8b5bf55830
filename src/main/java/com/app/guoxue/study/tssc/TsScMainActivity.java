/*
 * Category hub for the poem study section. Its three entry views each build a StudyInfo with a
 * fixed code and name and open TsScListActivity with it under "STUDY_TSSC_MAIN"; the list and
 * search screens read that key back. The first two navigation buttons lead to the home and study
 * main screens, and the fourth, labelled back, also returns to the study main screen.
 */
package com.app.guoxue.study.tssc;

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
 * xUtils sets the layout from this annotation, which is why onCreate never calls setContentView.
 */
@ContentView(R.layout.activity_tssc_main)
public class TsScMainActivity extends BaseStatusActivity {

    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPage();
    }

    private void initPage() {
        // initViews from the base class must run before the buttons and studyBgImage are used. The
        // background image is hidden on this hub, while the list screens show it.
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_tssc);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.GONE);
        selectThirdButton();
    }

    /**
     * ll_ts, ll_sc and ll_qt map to codes "1", "2" and "4". The search screen checks these same
     * codes to choose its request action, so changing them changes which action is sent.
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.ll_ts, R.id.ll_sc, R.id.ll_qt}, type = View.OnClickListener.class)
    private void onClickListener(View view) {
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
                break;
            case R.id.btn_four:
                selectFourthButton();
                // Back from this hub goes to StudyMainActivity, the same target as the second
                // button.
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.ll_ts:
                Bundle tsBundle = new Bundle();
                tsBundle.putSerializable("STUDY_TSSC_MAIN", new StudyInfo("1", "唐诗"));
                ActivityNavigator.startActivity(activity, TsScListActivity.class, tsBundle, true);
                break;
            case R.id.ll_sc:
                Bundle scBundle = new Bundle();
                scBundle.putSerializable("STUDY_TSSC_MAIN", new StudyInfo("2", "宋词"));
                ActivityNavigator.startActivity(activity, TsScListActivity.class, scBundle, true);
                break;
            case R.id.ll_qt:
                Bundle qtBundle = new Bundle();
                qtBundle.putSerializable("STUDY_TSSC_MAIN", new StudyInfo("4", "其他"));
                ActivityNavigator.startActivity(activity, TsScListActivity.class, qtBundle, true);
                break;
            default:
                break;
        }
    }
}
