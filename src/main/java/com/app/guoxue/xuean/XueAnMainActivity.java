/*
 * Shows up to three item titles in three text views, filled by a GET request made on every
 * onResume, and opens the detail screen for a tapped title. loadData stores the whole item list as
 * the tag of each filled view. The click handler reads that tag and passes the list and the tip's
 * position (0 to 2) as the "data" and "idx" extras, which XueAnDetailActivity reads back. The four
 * bar buttons navigate between the main screens.
 */
package com.app.guoxue.xuean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.xuean.model.XueAnItem;
import com.app.guoxue.xuean.model.XueAnResponse;
import com.base.BaseStatusActivity;
import com.api.ApiConfig;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_xueanxinxi_main)
public class XueAnMainActivity extends BaseStatusActivity {
	private Activity activity = this;
	@ViewInject(R.id.tv_tip1)
	private TextView tip1View;
	@ViewInject(R.id.tv_tip2)
	private TextView tip2View;
	@ViewInject(R.id.tv_tip3)
	private TextView tip3View;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		initViews();
		firstButton.setText(R.string.home_main);
		secondButton.setText(R.string.home_xuexixitong);
		thirdButton.setText(R.string.home_xueanxinxi);
		fourthButton.setText(R.string.home_my);
		selectThirdButton();
		studyBgImage.setVisibility(View.VISIBLE);
		// Any Throwable from setImageResource is ignored, so a failing image leaves the background
		// as it was.
		try {
			studyBgImage.setImageResource(R.drawable.newic_xaxx_bg);
		} catch (Throwable e) {
		}
	}


	/**
	 * The three tip views share this handler with the four bar buttons.
	 */
	@Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
			R.id.tv_tip1,R.id.tv_tip2,R.id.tv_tip3})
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
				ActivityNavigator.startActivity(activity, MyMainActivity.class, true);
				break;
			case R.id.tv_tip1:
			case R.id.tv_tip2:
			case R.id.tv_tip3:
				// The tag holds the full item list set in onSuccess. A tip left empty has a null
				// tag, so tapping it does nothing.
				List<XueAnItem>items=(List<XueAnItem>) view.getTag();
				if (items != null) {
					Intent intent = new Intent(this, XueAnDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// idx is the tip's position and matches the list index used for its title. For
					// example, tv_tip2 maps to item 1.
					int idx = 0;
					switch (view.getId()) {
						case R.id.tv_tip1:
							idx = 0;
							break;
						case R.id.tv_tip2:
							idx = 1;
							break;
						case R.id.tv_tip3:
							idx = 2;
							break;
					}
					intent.putExtra("idx", idx);
					// The list is cast to Serializable so it can travel as an extra, and the
					// detail screen reads it back under "data".
					intent.putExtra("data", (Serializable) items);
					startActivity(intent);
					// This screen is closed once the detail screen has been started. The detail
					// screen's back button starts it again.
					finish();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loadData runs every time the screen comes to the foreground, so the tips are rebuilt
		// after returning from the detail screen.
		loadData("");
	}

	private void loadData(String name) {

		LoadingDialogManager.showLoadingDialog(activity);
		RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
		params.addQueryStringParameter("Act", "GetStudyInfoXA1");
		params.addQueryStringParameter("user", UserSession.getUser(activity));
		params.addQueryStringParameter("key", UserSession.getKey(activity));
		// The only caller passes an empty name.
		params.addQueryStringParameter("name", name);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LoadingDialogManager.hideLoadingDialog(activity);
				if (StringUtils.isNotEmpty(result)) {
					Gson gson = new GsonBuilder().serializeNulls().create();
					// The reply is parsed straight into the response type, and its code is read
					// from the parsed object.
					XueAnResponse response = gson.fromJson(result,XueAnResponse.class);
					int code=response.getCode();
					// A code other than SUCCESS_CODE shows a failure toast and leaves the tips as
					// they were.
					if(ApiConfig.SUCCESS_CODE==code){
						try {
							List<XueAnItem> items = response.data;
							// The array puts the three tips in order, so loop index i fills tip i
							// with item i.
							TextView[] tvArr = new TextView[3];
							tvArr[0] = tip1View;
							tvArr[1] = tip2View;
							tvArr[2] = tip3View;
							// Emptied first, so no tip keeps a title or list from an earlier load.
							for (TextView tv : tvArr) {
								tv.setText("");
								tv.setTag(null);
							}
							for (int i = 0; i < tvArr.length; i++) {
								// With fewer than three items, get(i) throws and the catch ends
								// the loop, so the remaining tips stay empty, with no tag.
								// A null list stops the loop before any tip is set.
								XueAnItem item = items.get(i);
								tvArr[i].setText(item.name);
								tvArr[i].setTag(items);
							}
						}catch (Exception e){

						}

					}else {
						Utils.toast("获取学案信息失败");
					}

				}else{
					Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
				}

				// The response is logged after each success callback that does not throw,
				// including an empty reply.
				if (Logger.enabled) {
					Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php",result));
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LoadingDialogManager.hideLoadingDialog(activity);
				// An HTTP failure shows its status code, and any other failure shows its message.
				if(ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					Utils.toast("网络错误:" + httpEx.getCode());
				} else { // 其他错误
					Utils.toast("其他错误:" + ex.getMessage());
				}
			}


			@Override
			public void onCancelled(CancelledException cex) {
				LoadingDialogManager.hideLoadingDialog(activity);
			}

			@Override
			public void onFinished() {
				// The dialog is hidden again here, and the request parameters are logged after the
				// request ends, whatever the outcome.
				LoadingDialogManager.hideLoadingDialog(activity);

				if (Logger.enabled) {
					Logger.log(ApiConfig.formatRequestLog(params.toString()));
				}
			}
		});
	}
}
