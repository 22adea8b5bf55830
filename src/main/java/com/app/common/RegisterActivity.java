/*
 * Runs user registration: the user fills in account fields, confirms the phone number with an SMS
 * code, and picks province, city, county, school and class from five chained spinners. Each
 * spinner's options come from requestData, whose response goes to applyRegionData. That method
 * stores the list, fills the spinner and preselects the first entry's id. Choosing an entry clears
 * every lower level and fetches the next one. The register button runs validateForm, which submits
 * the SMS code. When the SDK reports that submission complete, smsListener calls submitRegister,
 * which posts the stored codes and field values.
 */
package com.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.app.common.helper.FormValidator;
import com.app.guoxue.my.model.OptionListResponse;
import com.app.guoxue.my.model.RegionItem;
import com.api.ApiConfig;
import com.base.BaseActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.NetworkUtils;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.gallenix.widget.loading.ShapeLoadingDialog;
import com.obrora.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	/**
	 * The lists last fetched for each level. A spinner's names are built from the same list in the
	 * same order by toNameList, so a spinner position is used directly as an index into these
	 * lists. Each stays null until its first successful fetch.
	 */
	private List<RegionItem> provinces, cities, counties, schools, classes;

	@ViewInject(R.id.et_school_input)
	private EditText et_school_input;

	@ViewInject(R.id.cb_school)
	private CheckBox cb_school;

	@ViewInject(R.id.ll_detailaddress2)
	private View ll_detailaddress2;

	@ViewInject(R.id.et_rg_useraccount)
	private EditText et_rg_useraccount;

	@ViewInject(R.id.et_rg_phone)
	private EditText et_rg_phone;

	@ViewInject(R.id.et_rg_yzm)
	private EditText et_rg_yzm;

	@ViewInject(R.id.et_rg_psw)
	private EditText et_rg_psw;

	@ViewInject(R.id.et_rg_name)
	private EditText et_rg_name;

	@ViewInject(R.id.tv_rg_yzm)
	private TextView tv_rg_yzm;

	@ViewInject(R.id.btn_register)
	private ImageView btn_register;

	@ViewInject(R.id.btn_register_cancel)
	private ImageView btn_register_cancel;

	@ViewInject(R.id.tv_sheng)
	private TextView tv_sheng;

	@ViewInject(R.id.tv_shi)
	private TextView tv_shi;

	@ViewInject(R.id.tv_xian)
	private TextView tv_xian;

	@ViewInject(R.id.tv_xuexiao)
	private TextView tv_xuexiao;

	@ViewInject(R.id.tv_banji)
	private TextView tv_banji;

	@ViewInject(R.id.spinner_sheng)
	private NiceSpinner spinner_sheng;

	@ViewInject(R.id.spinner_shi)
	private NiceSpinner spinner_shi;

	@ViewInject(R.id.spinner_xianqu)
	private NiceSpinner spinner_xianqu;

	@ViewInject(R.id.spinner_xuexiao)
	private NiceSpinner spinner_xuexiao;

	@ViewInject(R.id.spinner_banji)
	private NiceSpinner spinner_banji;

	private ShapeLoadingDialog loadingDialog;

	private Activity activity = RegisterActivity.this;

	/**
	 * Ids chosen at each level. An empty string means nothing is chosen. requestData refuses an
	 * empty parent id, and validateForm blocks registration while a required level is empty.
	 */
	private String selectShengFenCode = "";
	private String selectShiCode = "";
	private String selectXiangCode = "";
	private String selectXueXiaoCode = "";
	private String selectBanJiCode = "";

	/**
	 * This class never adds to this list. Attaching it to a lower spinner empties that spinner
	 * when a higher level changes.
	 */
	private List<String> dataList = new ArrayList<String>();

	/**
	 * Loads the top level with the fixed id "1" and registers smsListener with the SMS SDK. The
	 * handler is unregistered in onDestroy and on the back key. The checkbox switches between
	 * typing a school name and using the school/class spinners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestData("GetProvince", "1", "area/info/ajax.php");
		SMSSDK.registerEventHandler(smsListener);
		bindListeners();

		cb_school.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// INVISIBLE rather than GONE keeps both views' space, so the layout does not shift
				// when toggled.
				et_school_input.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
				ll_detailaddress2.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
			}
		});
	}

	private void bindListeners() {
		spinner_sheng.setOnItemSelectedListener(spinnerSelectedListener);
		spinner_shi.setOnItemSelectedListener(spinnerSelectedListener);
		spinner_xianqu.setOnItemSelectedListener(spinnerSelectedListener);
		spinner_xuexiao.setOnItemSelectedListener(spinnerSelectedListener);
		spinner_banji.setOnItemSelectedListener(spinnerSelectedListener);

		spinner_sheng.setOnClickListener(clickListener);
		spinner_shi.setOnClickListener(clickListener);
		spinner_xianqu.setOnClickListener(clickListener);
		spinner_xuexiao.setOnClickListener(clickListener);
		spinner_banji.setOnClickListener(clickListener);
		tv_rg_yzm.setOnClickListener(clickListener);
		btn_register.setOnClickListener(clickListener);
		btn_register_cancel.setOnClickListener(clickListener);
	}

	/**
	 * Cascade step for one level. It empties every lower spinner and clears its code, stores the
	 * chosen id, then fetches the children of that id. Example: picking position 2 in the province
	 * spinner sets selectShengFenCode to provinces.get(2).id and requests GetCity with it, so
	 * stale city, county, school and class codes can never be submitted.
	 */
	private OnItemSelectedListener spinnerSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			// Class is the last level, so only its code is recorded and nothing further is
			// fetched.
			case R.id.spinner_banji:
				selectBanJiCode = classes.get(position).id;
				break;

			case R.id.spinner_sheng:
				spinner_shi.attachDataSource(dataList);
				spinner_xianqu.attachDataSource(dataList);
				spinner_xuexiao.attachDataSource(dataList);
				spinner_banji.attachDataSource(dataList);
				selectShiCode = "";
				selectXiangCode = "";
				selectXueXiaoCode = "";
				selectBanJiCode = "";

				selectShengFenCode = provinces.get(position).id;
				requestData("GetCity", selectShengFenCode, "area/info/ajax.php");

				break;

			case R.id.spinner_shi:
				spinner_xianqu.attachDataSource(dataList);
				spinner_xuexiao.attachDataSource(dataList);
				spinner_banji.attachDataSource(dataList);
				selectXiangCode = "";
				selectXueXiaoCode = "";
				selectBanJiCode = "";

				selectShiCode = cities.get(position).id;
				requestData("GetCounty", selectShiCode, "area/info/ajax.php");

				break;

			case R.id.spinner_xianqu:
				spinner_xuexiao.attachDataSource(dataList);
				spinner_banji.attachDataSource(dataList);
				selectXueXiaoCode = "";
				selectBanJiCode = "";

				selectXiangCode = counties.get(position).id;
				requestData("GetSchoolList", selectXiangCode, "school/info/ajax.php");

				break;

			case R.id.spinner_xuexiao:
				spinner_banji.attachDataSource(dataList);
				selectBanJiCode = "";

				selectXueXiaoCode = schools.get(position).id;
				requestData("GetClassList", selectXueXiaoCode, "school/info/ajax.php");
				break;

			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Clicking a lower spinner re-fetches its options from the parent code, but only once a parent
	 * is chosen. spinner_sheng has no case here, so clicking it does nothing in this listener.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_rg_yzm:// 验证码
				FormValidator.sendVerificationCode(activity, et_rg_phone, tv_rg_yzm);
				break;

			case R.id.btn_register:// 注册
				validateForm();
				break;
			case R.id.btn_register_cancel:// 取消注册
				finish();
				break;

			case R.id.spinner_banji:// 点击班级
				if (StringUtils.isNotEmpty(selectXueXiaoCode)) requestData("GetClassList", selectXueXiaoCode, "school/info/ajax.php");
				break;

			case R.id.spinner_shi:// 点击市
				if (StringUtils.isNotEmpty(selectShengFenCode)) requestData("GetCity", selectShengFenCode, "area/info/ajax.php");
				break;

			case R.id.spinner_xianqu:// 点击县区
				if (StringUtils.isNotEmpty(selectShiCode)) requestData("GetCounty", selectShiCode, "area/info/ajax.php");
				break;

			case R.id.spinner_xuexiao:// 点击学校
				if (StringUtils.isNotEmpty(selectXiangCode)) requestData("GetSchoolList", selectXiangCode, "school/info/ajax.php");
				break;
			}

		}
	};

	/**
	 * Checks fields in order and stops at the first failure with a toast. School and class are
	 * skipped when the free-text school box is ticked. Registration is not sent from here: on
	 * success it submits the SMS code, and smsListener starts submitRegister once the SDK reports
	 * the code accepted.
	 */
	private void validateForm() {

		// 1.手机号码
		if (!FormValidator.isValidPhone(activity, et_rg_phone.getText().toString())) return;

		// 2.验证码
		if (TextUtils.isEmpty(et_rg_yzm.getText().toString())) {
			Utils.toast(activity.getResources().getString(R.string.toast_input_yzm));
			return;
		}

		// 3.密码
		if (TextUtils.isEmpty(et_rg_psw.getText().toString())) {
			Utils.toast(activity.getResources().getString(R.string.toast_input_pwd));
			return;
		}

		if (TextUtils.isEmpty(et_rg_phone.getText().toString())) {
			Utils.toast("手机号不能为空");
			return;
		}

		if (TextUtils.isEmpty(et_rg_name.getText().toString())) {
			Utils.toast("姓名不能为空");
			return;
		}

		// 5.省份
		if (StringUtils.isEmpty(selectShengFenCode)) {
			Utils.toast("省份不能为空");
			return;
		}

		// 6.城市
		if (StringUtils.isEmpty(selectShiCode)) {
			Utils.toast("市不能为空");
			return;
		}

		// 7.县、区
		if (StringUtils.isEmpty(selectXiangCode)) {
			Utils.toast("县区不能为空");
			return;
		}

		// 8.学校
		if (!cb_school.isChecked() && StringUtils.isEmpty(selectXueXiaoCode)) {
			Utils.toast("学校不能为空");
			return;
		}

		// 9.班级
		if (!cb_school.isChecked() && StringUtils.isEmpty(selectBanJiCode)) {
			Utils.toast("班级不能为空");
			return;
		}

		// 提交短信验证码
		FormValidator.submitVerificationCode(et_rg_phone, et_rg_yzm);
	}

	/**
	 * Callback from the SMS SDK. Registration proceeds only when a verification-code submission
	 * completes and the network is available. It runs on the UI thread because submitRegister
	 * reads EditTexts and shows a dialog.
	 */
	private EventHandler smsListener = new EventHandler() {
		@Override
		public void afterEvent(int event, final int result, Object data) {
			if (result == SMSSDK.RESULT_COMPLETE) {
				// 3: 验证码提交成功
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					if (NetworkUtils.isNetworkAvailable(activity)) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								submitRegister();
							}
						});
					} else {
						Utils.toast("网络不可用，请检查网络！");
					}
				}
			} else {
				// On failure the SDK's data is treated as a Throwable whose message is JSON. A
				// non-empty "detail" field is shown to the user. If the cast or parse fails, the
				// exception is only logged.
				try {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");// 错误描述
					int status = object.optInt("status");// 错误代码
					if (!TextUtils.isEmpty(des)) {
						FormValidator.showMessage(activity, des);
					}
				} catch (Exception e) {
					com.zenlenix.MyLog.LOGW(e);
				}
			}
		}
	};

	/**
	 * Fetches one level's options with a GET request carrying "Act" and the parent "id". The
	 * loading dialog is shown first and hidden on every exit: an empty id, success, error,
	 * cancellation and finish. A list is passed on only when the response code equals
	 * ApiConfig.SUCCESS_CODE and the "data" list is non-empty; otherwise a toast explains why.
	 */
	private void requestData(final String act, String id, String url) {
		LoadingDialogManager.showLoadingDialog(this);

		final RequestParams params = new RequestParams(ApiConfig.buildUrl(url));
		params.addQueryStringParameter("Act", act);
		// Guard for an empty parent id. For example, clicking the city spinner before a province
		// exists never reaches the network.
		if (StringUtils.isEmpty(id)) {
			Utils.toast("请选择上一级");
			LoadingDialogManager.hideLoadingDialog(activity);
			return;
		}
		params.addQueryStringParameter("id", id);

		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LoadingDialogManager.hideLoadingDialog(activity);
				try {

					if (StringUtils.isNotEmpty(result)) {
						JSONObject object = new JSONObject(result);
						int code = object.optInt("code");
						if (ApiConfig.SUCCESS_CODE == code) {
							// The whole response is mapped onto OptionListResponse. Its data list
							// holds the RegionItem entries with the id and name used by the
							// spinners.
							Gson gson = new GsonBuilder().serializeNulls().create();
							OptionListResponse optionList = gson.fromJson(result, OptionListResponse.class);
							List<RegionItem> optionInfoList = optionList.data;
							if (null != optionInfoList && optionInfoList.size() > 0) {
								applyRegionData(optionInfoList,act,id);
							} else {
								Utils.toast("无相应的数据!");
							}
						} else {
							Utils.toast("获取数据失败");
						}
					} else {
						Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
					}
					if (Logger.enabled) Logger.log(ApiConfig.formatResponseLog(url, result));
				} catch (Exception e) {
					if (Logger.enabled) Logger.error(e.toString());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LoadingDialogManager.hideLoadingDialog(activity);
				if (ex instanceof HttpException) { // 网络错误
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

			// Also runs after success or error, so hiding the dialog again here is harmless. It
			// logs the request parameters.
			@Override
			public void onFinished() {
				LoadingDialogManager.hideLoadingDialog(activity);
				if (Logger.enabled) Logger.log(ApiConfig.formatRequestLog(params.toString()));
			}
		});
	}

	// 省／市／县／学校/班级
	private void applyRegionData(List<RegionItem> optionInfoList,String act,String id) {
		// act decides which level the list fills: its list field, spinner and code are set, and
		// its hint TextView is hidden. The first item's id becomes the default code, so a level
		// counts as chosen even if the user never touches its spinner.
		if(null != optionInfoList && optionInfoList.size() > 0){
			if("GetProvince".equals(act)){//省
				provinces = optionInfoList;
				spinner_sheng.attachDataSource(toNameList(optionInfoList));
				tv_sheng.setVisibility(View.GONE);
				selectShengFenCode = optionInfoList.get(0).id;
			}else if("GetCity".equals(act)){//城市
				cities = optionInfoList;
				spinner_shi.attachDataSource(toNameList(optionInfoList));
				tv_shi.setVisibility(View.GONE);
				selectShiCode = optionInfoList.get(0).id;
				// With exactly one city, its counties are fetched at once, because the user has
				// nothing to choose. County and school do the same below, so a single-option chain
				// loads down to class automatically. Province never auto-advances.
				if(optionInfoList != null && optionInfoList.size() == 1){//只有一个子项
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							requestData("GetCounty", selectShiCode, "area/info/ajax.php");
						}
					});
				}
			}else if("GetCounty".equals(act)){
				//县区
				counties = optionInfoList;
				spinner_xianqu.attachDataSource(toNameList(optionInfoList));
				tv_xian.setVisibility(View.GONE);
				selectXiangCode = optionInfoList.get(0).id;
				if(optionInfoList != null && optionInfoList.size() == 1){//只有一个子项
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							requestData("GetSchoolList", selectXiangCode, "school/info/ajax.php");
						}
					});
				}
			}else if("GetSchoolList".equals(act)){
				//学校
				schools = optionInfoList;
				spinner_xuexiao.attachDataSource(toNameList(optionInfoList));
				tv_xuexiao.setVisibility(View.GONE);
				selectXueXiaoCode = optionInfoList.get(0).id;
				
				if(optionInfoList != null && optionInfoList.size() == 1){//只有一个子项
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							requestData("GetClassList", selectXueXiaoCode, "school/info/ajax.php");
						}
					});
				}
				
			}else if("GetClassList".equals(act)){
				//班级
				classes = optionInfoList;
				spinner_banji.attachDataSource(toNameList(optionInfoList));
				tv_banji.setVisibility(View.GONE);
				selectBanJiCode = optionInfoList.get(0).id;
			}
		}
		if (Logger.enabled){
			Logger.log("=================selectShengFenCode:" + selectShengFenCode + ",selectShiCode:" + selectShiCode + ",selectXiangCode:" + selectXiangCode + ",selectXueXiaoCode:" + selectXueXiaoCode + ",selectBanJiCode:" + selectBanJiCode);
		}
	}

	/**
	 * Builds the spinner labels in list order, which keeps spinner positions aligned with list
	 * indexes. A null or empty list gives an empty list.
	 */
	private List<String> toNameList(List<RegionItem> optionInfoList) {
		List<String> list = new ArrayList<String>();
		if ( null != optionInfoList && optionInfoList.size() > 0) {
			for (RegionItem item : optionInfoList) {
				list.add(item.name);
			}
		}
		return list;
	}

	/**
	 * Sends the registration. When the checkbox is ticked, the typed school name replaces the
	 * school code and the class code is set to the fixed "11". An empty school value stops here
	 * with a toast.
	 */
	private void submitRegister() {

		if (cb_school.isChecked()) {
			selectXueXiaoCode = et_school_input.getText().toString().trim();
			selectBanJiCode = "11";
		}
		if (TextUtils.isEmpty(selectXueXiaoCode)) {
			Toast.makeText(RegisterActivity.this, "请输入学校", Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog is shown only if the activity is not finishing. Each callback dismisses it if
		// it exists.
		if (!RegisterActivity.this.isFinishing()) {
			loadingDialog = new ShapeLoadingDialog(RegisterActivity.this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setLoadingText("正在注册中,请稍候...");
			loadingDialog.show();
		}
		RequestParams params = new RequestParams(ApiConfig.buildUrl("user/info/ajax.php"));
		params.addBodyParameter("Act", "UserReg");
		params.addBodyParameter("user", et_rg_useraccount.getText().toString());
		params.addBodyParameter("pass", et_rg_psw.getText().toString().trim());
		params.addBodyParameter("name", et_rg_name.getText().toString().trim());
		params.addBodyParameter("pro_id", selectShengFenCode);
		params.addBodyParameter("city_id", selectShiCode);
		params.addBodyParameter("county_id", selectXiangCode);
		params.addBodyParameter("school_id", selectXueXiaoCode);
		params.addBodyParameter("class_id", selectBanJiCode);
		params.addBodyParameter("phone", et_rg_phone.getText().toString().trim());
		// POSTs the account, password, name, phone and the five codes. A response whose
		// ApiConfig.CODE_KEY equals SUCCESS_CODE opens LoginActivity. Otherwise the "data" field
		// is shown as the failure reason, and a body that is not JSON is only logged.
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				if (loadingDialog != null) loadingDialog.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (loadingDialog != null) loadingDialog.dismiss();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					Utils.toast("网络错误:" + httpEx.getCode());
				} else { // 其他错误
					Utils.toast("其他错误:" + ex.getMessage());
				}
			}

			@Override
			public void onFinished() {
				if (loadingDialog != null) loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				if (loadingDialog != null) loadingDialog.dismiss();
				try {
					if (StringUtils.isNotEmpty(result)) {
						JSONObject object = new JSONObject(result);
						int code = object.optInt(ApiConfig.CODE_KEY);
						if (ApiConfig.SUCCESS_CODE == code) {
							Utils.toast("注册成功!");
							ActivityNavigator.startActivity(activity, LoginActivity.class, true);
						} else {
							Utils.toast("注册失败:" + object.optString("data"));
						}
					} else {
						Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
					}
					if (Logger.enabled) Logger.log(ApiConfig.formatResponseLog("user/info/ajax.php", result));
				} catch (JSONException e) {
					if (Logger.enabled) Logger.error(ApiConfig.formatErrorLog(e.toString()));
				}
			}
		});

	}

	/**
	 * Releases the dialog and unregisters smsListener so the SDK no longer calls back into this
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		SMSSDK.unregisterEventHandler(smsListener);
	}

	/**
	 * Back also unregisters smsListener before finishing, ahead of onDestroy.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			SMSSDK.unregisterEventHandler(smsListener);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
