/*
 * Settings screen built on BaseStatusActivity's four-button bar. initView labels the buttons,
 * shows the study background images and highlights the third button. Clicks are bound through the
 * xUtils @Event annotation: bar buttons switch screens, and the other rows open password change or
 * about, check for updates, or log out.
 */
package com.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.update.UpdateChecker;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.api.ApiConfig;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseStatusActivity{
	
	private Activity activity=SettingActivity.this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	/**
	 * initViews must run first, because the buttons and images used below are set up there.
	 */
	private void initView() {
		initViews();
		firstButton.setText(R.string.home_main);
		secondButton.setText(R.string.home_xuexixitong);
		thirdButton.setText(R.string.my_edit);
		fourthButton.setText(R.string.back);
		
		studyBgImage.setVisibility(View.VISIBLE);
		studyBottomBgImage.setVisibility(View.VISIBLE);
		studyBottomBgImage.setImageResource(R.mipmap.ic_study_bottom_bg);
		
		selectThirdButton();
	}
	
	/**
	 * One handler for all bar buttons and settings rows. The third button only re-highlights
	 * itself because this screen belongs to it.
	 */
	@Event({R.id.btn_two,R.id.btn_four,R.id.btn_first,R.id.ll_my_edit_pwd,R.id.ll_my_edit_aboutus,R.id.btn_three,R.id.ll_my_edit_version,R.id.btn_logout})
	private void onClickListener(View view){
		switch(view.getId()){
			case R.id.btn_first:
				selectFirstButton();
				ActivityNavigator.startActivity(activity, HomeActivity.class, true);
				break;
			case R.id.btn_two:
				selectSecondButton();
				ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
				break;
			case R.id.btn_three://编辑个人资料
				selectThirdButton();
				break;
			case R.id.ll_my_edit_pwd://修改密码
				ActivityNavigator.startActivity(activity, UpdatePwdActivity.class, true);
				break;
			case R.id.ll_my_edit_aboutus://关于我们
				ActivityNavigator.startActivity(activity, AboutUsActivity.class, false);
				break;
			case R.id.ll_my_edit_version://检测更新
				// The flag is set before checkUpdate so the update check runs with it already
				// true.
				ApiConfig.manualCheckUpdate=true;
				checkUpdate();
				break;
			case R.id.btn_four:
				selectFourthButton();
				ActivityNavigator.startActivity(activity, MyMainActivity.class, true);
				break;
			case R.id.btn_logout://退出
				UserSession.logout(activity);
				break;
			default:	
				break;
		}
		
	}
	
	/**
	 * Creates an UpdateChecker for this activity with a true argument and starts its check.
	 */
	public void checkUpdate(){
		UpdateChecker updateChecker = new UpdateChecker(activity, true);
		updateChecker.check();
	}
	
}
