/*
 * Loads one list of items from the study info endpoint and shows it in a horizontally scrolling
 * RecyclerView, under the four-button bar inherited from the base activity. onCreate calls
 * setupViews, which creates the adapter, and then loadData, which sends one GET request. When the
 * reply's code equals ApiConfig.SUCCESS_CODE, the success callback parses it with Gson and passes
 * a non-empty data list to the adapter. The loading dialog is shown before the request and hidden
 * in every callback.
 */
package com.app.guoxue.study.zhwh.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.model.ZhWhDetailItem;
import com.app.guoxue.study.zhwh.model.ZhWhDetailResponse;
import com.app.guoxue.study.zhwh.adapter.ZhWhZgLsMainAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhwh_zgls)
public class ZhWhZgLsMainActivity extends BaseStatusActivity {
	private Activity activity=this;
	private ZhWhZgLsMainAdapter adapter;
	private List<ZhWhDetailItem> items =null;
	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupViews has to run before loadData, because the success callback calls
		// adapter.setNewData and the adapter is only created in initRecyclerView.
		setupViews();
		loadData();

	}
	private void setupViews() {
		initViews();
		// The button fields and studyBgImage come from the base activity, and initViews is called
		// just before any of them is used here.
		firstButton.setText(R.string.home_main);
		secondButton.setText(R.string.home_xuexixitong);
		thirdButton.setText(R.string.study_zhwh_zgls);
		fourthButton.setText(R.string.back);
		studyBgImage.setVisibility(View.VISIBLE);
		// The third button carries this screen's own title, so it starts out selected.
		selectThirdButton();
		initRecyclerView();
	}
	/**
	 * OrientationHelper.HORIZONTAL is passed where LinearLayoutManager expects its own orientation
	 * constant, and lint reports that as WrongConstant.
	 */
	@SuppressLint("WrongConstant")
	private void initRecyclerView() {
		// This empty list is never given to the adapter, because onSuccess replaces items with
		// response.data.
		items=new ArrayList<>();
		adapter=new ZhWhZgLsMainAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,OrientationHelper.HORIZONTAL,false));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);


	}


	/**
	 * xUtils binds all four button ids to this method. The third button only reselects itself,
	 * because it already stands for this screen.
	 */
	@Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
	private void onClickListener(View view){
		switch (view.getId()) {
			case R.id.btn_first:
				selectFirstButton();
				ActivityNavigator.startActivity(activity, HomeActivity.class, true);
				break;
			case R.id.btn_two:
				selectSecondButton();
				ActivityNavigator.startActivity(activity,StudyMainActivity.class,true);
				break;
			case R.id.btn_three:
				selectThirdButton();
				break;
			case R.id.btn_four:
				selectFourthButton();
				// The back button starts ZhWhMainActivity explicitly instead of finishing this
				// activity.
				ActivityNavigator.startActivity(activity,ZhWhMainActivity.class,true);
				break;
		}
	}
	private void loadData() {


		LoadingDialogManager.showLoadingDialog(activity);
		// Act selects the operation on the endpoint, user and key come from UserSession, and id
		// and name are sent empty.
		RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
		params.addQueryStringParameter("Act", "GetStudyInfoZGLSLB1");
		params.addQueryStringParameter("user", UserSession.getUser(activity));
		params.addQueryStringParameter("key", UserSession.getKey(activity));
		params.addQueryStringParameter("id","");
		params.addQueryStringParameter("name","");

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LoadingDialogManager.hideLoadingDialog(activity);
				try {
					if (StringUtils.isNotEmpty(result)) {
						JSONObject jsonObject = new JSONObject(result);
						// optInt yields 0 when the code key is missing or not a number. Any code
						// other than SUCCESS_CODE leaves the list unchanged and shows no message.
						int code = jsonObject.optInt(ApiConfig.CODE_KEY);
						if(ApiConfig.SUCCESS_CODE==code){
							Gson gson = new GsonBuilder().serializeNulls().create();
							// Gson parses the full reply text again into the response type.
							// serializeNulls only affects writing JSON, not this read.
							ZhWhDetailResponse response = gson.fromJson(result, ZhWhDetailResponse.class);
							items=null;
							items = response.data;
							// A null or empty data list leaves the adapter showing whatever it
							// held before, which on the first load is nothing.
							if (items!=null&&items.size()>0){
								adapter.setNewData(items);
								adapter.notifyDataSetChanged();
							}

							}

					}else{
						// An empty reply shows this toast, and the logging below still runs.
						Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
					}

					if (Logger.enabled) {
						Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php",result));
					}
				} catch (JSONException e) {
					Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
					if (Logger.enabled) {
						Logger.error(ApiConfig.formatErrorLog(e.toString()));
					}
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
				LoadingDialogManager.hideLoadingDialog(activity);

				if (Logger.enabled) {
					// The request parameters are logged here, after the request ends, whatever the
					// outcome.
					Logger.log(ApiConfig.formatRequestLog(params.toString()));
				}
			}
		});
	}
}
