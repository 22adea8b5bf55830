/*
 * Sub-menu screen for another branch of ZhWhMainActivity: four picture views each start
 * ZhWhWhZdListActivity with a StudyInfo made of a code string and a title. The bottom bar offers
 * home, the study main screen, and a return to ZhWhMainActivity. No state is kept between taps,
 * since each case builds its own Bundle and StudyInfo.
 */
package com.app.guoxue.study.zhwh.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.list.ZhWhWhZdListActivity;
import com.base.BaseStatusActivity;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 说明:文化制度
 */
@ContentView(R.layout.activity_zhwh_whzd_main)
public class ZhWhWhZdMainActivity extends BaseStatusActivity {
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
        thirdButton.setText(R.string.study_zhwh_whzd);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.iv_zhwh_whzd_jyykj,R.id.iv_zhwh_whzd_gdlzygz,R.id.iv_zhwh_whzd_gdxmycw,
            R.id.iv_zhwh_whzd_gdtwylf})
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
                // Back is done by starting ZhWhMainActivity explicitly rather than by finishing
                // this screen.
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhMainActivity.class, true);
                break;
            // The codes run from 1 to 4 but not in case order (this first tile sends "2"), so keep
            // each code paired with its view id when editing.
            case R.id.iv_zhwh_whzd_jyykj:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("2","古代教育与科举"));
                // Unlike the list launches in ZhWhRcShMainActivity, these pass true as the last
                // argument to ActivityNavigator.
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhWhZdListActivity.class, bundle, true);
                break;
            case R.id.iv_zhwh_whzd_gdlzygz:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("1","古代礼制与管制"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhWhZdListActivity.class, bundle, true);
                break;
            case R.id.iv_zhwh_whzd_gdxmycw:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("3","古代姓名和称谓"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhWhZdListActivity.class, bundle, true);
                break;
            case R.id.iv_zhwh_whzd_gdtwylf:
                bundle = new Bundle();
                bundle.putSerializable("data", new StudyInfo("4","古代天文与历法"));
                com.common.util.ActivityNavigator.startActivity(activity, ZhWhWhZdListActivity.class, bundle, true);
                break;
        }
    }
}
