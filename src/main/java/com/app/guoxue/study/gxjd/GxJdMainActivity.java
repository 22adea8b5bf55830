/*
 * Entry menu for this section: it sets the header labels and background images, then routes taps.
 * The two list tiles open GxJdCommonListActivity with typeCode "1" or "2", the value the following
 * screens read to choose their data and labels. The header buttons lead to the home screen or to
 * the study main screen.
 */
package com.app.guoxue.study.gxjd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_gxjd_main)
public class GxJdMainActivity extends BaseStatusActivity {

    private Activity activity = this;
    public static String GXJD_KEY = "GXJD";
    public static String GXJD_TITLE_KEY = "GXJD_TITLE";
    public static String GXJD_TYPE_KEY = "GXJD_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initViews();
        // The section background is applied both to the shared header container and, below, to
        // studyBgImage.
        commonInclude.setBackgroundResource(R.mipmap.newic_gxjd_bg);
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_gxjd);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyBgImage.setImageResource(R.drawable.newic_gxjd_bg);
        selectThirdButton();
    }

    /**
     * The two ll_ ids are the list tiles; the four btn_ ids are the shared header buttons.
     */
    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.ll_qmdw, R.id.ll_sxyd})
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
                // Back leads to the study main screen, the same target as the second button.
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.ll_qmdw:
                // bd is declared in this case and only reassigned in the next one, because all
                // cases of a switch share one scope.
                Bundle bd = new Bundle();
                bd.putString("typeCode", "1");
                ActivityNavigator.startActivity(activity, GxJdCommonListActivity.class,
                        bd, true);
                break;
            case R.id.ll_sxyd:
                bd = new Bundle();
                bd.putString("typeCode", "2");
                ActivityNavigator.startActivity(activity, GxJdCommonListActivity.class,
                        bd, true);
                break;
        }
    }
}
