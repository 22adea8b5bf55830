/*
 * Sub-menu screen reached from ZhWhMainActivity: it labels the bottom bar, then maps each of five
 * picture views to ZhWhRcShListActivity, each with a different StudyInfo built from a code string
 * and a title. The "data" extra sent by ZhWhMainActivity is not read here, so every list screen
 * starts from the StudyInfo created in the tapped case. The fourth bottom button returns by
 * starting ZhWhMainActivity again, and the first two go to home and to the study main screen.
 */
package com.app.guoxue.study.zhwh.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.list.ZhWhRcShListActivity;
import com.base.BaseStatusActivity;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 说明:日常生活
 */
@ContentView(R.layout.activity_zhwh_rcsh_main)
public class ZhWhRcShMainActivity extends BaseStatusActivity {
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
        thirdButton.setText(R.string.study_zhwh_rcsh);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();
    }

    /**
     * Each listed id needs a matching case; an id listed without a case would reach the switch and
     * do nothing.
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.iv_zhwh_rcsh_gdfs, R.id.iv_zhwh_rcsh_gdjt,
            R.id.iv_zhwh_rcsh_gdjzyjz, R.id.iv_zhwh_rcsh_gdxyyyl,
            R.id.iv_zhwh_rcsh_gdys})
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
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhMainActivity.class, true);
                break;
            // The codes do not follow the order of the cases: this tile sends "1" and the last
            // case sends "2", so each code string is tied to its view id, not to its position in
            // the switch.
            case R.id.iv_zhwh_rcsh_gdfs:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("1","古代服饰"));
                // These list launches pass false as the last argument, where the bottom buttons
                // here and the list launches in ZhWhWhZdMainActivity pass true; what the flag
                // changes is decided inside ActivityNavigator.
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhRcShListActivity.class, bundle, false);
                break;
            case R.id.iv_zhwh_rcsh_gdjt:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("3","古代交通"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhRcShListActivity.class, bundle, false);
                break;
            case R.id.iv_zhwh_rcsh_gdjzyjz:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("4","古代居住与建筑"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhRcShListActivity.class, bundle, false);
                break;
            case R.id.iv_zhwh_rcsh_gdxyyyl:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("5","古代休闲与娱乐"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhRcShListActivity.class, bundle, false);
                break;
            case R.id.iv_zhwh_rcsh_gdys:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("2","古代饮食"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhRcShListActivity.class, bundle, false);
                break;
        }
    }
}
