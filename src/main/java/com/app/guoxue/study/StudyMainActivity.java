/*
 * Shows the study-system menu, with a four-tab bottom bar and tiles that each open one study
 * section. onCreate calls setupViews, which fills the inherited bar buttons and marks the study
 * tab as current. xUtils @Event sends every click to onClickListener, which picks the next screen
 * from the view id.
 */
package com.app.guoxue.study;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.gxjd.GxJdMainActivity;
import com.app.guoxue.study.hzzy.HzZyMainActivity;
import com.app.guoxue.study.jdmz.JdMzMainActivity;
import com.app.guoxue.study.kaoshi.KaoShiMainListActivity2;
import com.app.guoxue.study.tssc.TsScMainActivity;
import com.app.guoxue.study.wymp.WyMpMainActivity;
import com.app.guoxue.study.xuexiao.XueXiaoMainListActivity;
import com.app.guoxue.study.zhwh.main.ZhWhMainActivity;
import com.app.guoxue.xuean.XueAnMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 学习系统分类列表
 *
 */
@ContentView(R.layout.activity_study_main)
public class StudyMainActivity extends BaseStatusActivity {

	/**
	 * Kept so that the ActivityNavigator calls in the click handler can be passed this Activity.
	 */
	private Activity activity = this;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews(){
		// initViews fills the inherited bar button and background fields, so the setText and
		// visibility calls below must come after it.
		initViews();

		firstButton.setText(R.string.home_main);
		secondButton.setText(R.string.home_xuexixitong);
		thirdButton.setText(R.string.home_xueanxinxi);
		fourthButton.setText(R.string.home_my);

		// The second tab is highlighted because this screen is the study tab. For the same reason,
		// clicking btn_two below only re-highlights it and opens nothing.
		selectSecondButton();
		studyBgImage.setVisibility(View.VISIBLE);
		studyBottomBgImage.setVisibility(View.VISIBLE);
	}

	/**
	 * xUtils binds each listed id to this method. A new tile needs both its id here and a case in
	 * the switch, or its clicks do nothing.
	 */
	@Event(value={R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
			R.id.lin_gxjd, R.id.lin_ksxt, R.id.lin_wymp, R.id.lin_zhwh, R.id.lin_xxxt, R.id.lin_hzzy, R.id.lin_tssc, R.id.lin_jdmz})
	private void onClickListener(View view) {
		// Bar buttons first, three and four highlight their tab before leaving for the home, xuean
		// and my screens. Tile ids skip the highlight and open their section screen directly.
		switch (view.getId()) {
			case R.id.btn_first:
				selectFirstButton();
				ActivityNavigator.startActivity(activity, HomeActivity.class, true);
				break;
			case R.id.btn_two:
				selectSecondButton();
				break;
			case R.id.btn_three:
				selectThirdButton();
				ActivityNavigator.startActivity(activity, XueAnMainActivity.class, true);
				break;
			case R.id.btn_four:
				selectFourthButton();
				ActivityNavigator.startActivity(activity, MyMainActivity.class, true);
				break;
			case R.id.lin_gxjd:
				ActivityNavigator.startActivity(activity, GxJdMainActivity.class, true);
				break;
			case R.id.lin_jdmz:
				ActivityNavigator.startActivity(activity, JdMzMainActivity.class, true);
				break;
			case R.id.lin_tssc:
				ActivityNavigator.startActivity(activity, TsScMainActivity.class, true);
				break;
			case R.id.lin_hzzy:
				ActivityNavigator.startActivity(activity, HzZyMainActivity.class, true);
				break;
			case R.id.lin_xxxt:
				ActivityNavigator.startActivity(activity, XueXiaoMainListActivity.class, true);
				break;
			case R.id.lin_wymp:
				ActivityNavigator.startActivity(activity, WyMpMainActivity.class, true);
				break;
			case R.id.lin_ksxt:
				ActivityNavigator.startActivity(activity, KaoShiMainListActivity2.class, true);
				break;
			case R.id.lin_zhwh:
				ActivityNavigator.startActivity(activity, ZhWhMainActivity.class, true);
				break;

		}
	}

}
