/*
 * Login page with two modes toggled by is_checkcode: phone plus verification code, or user plus
 * password. updateRegType swaps the visible fields and enlarges the active mode's button. The
 * send-code click requests a code and starts send_task, a once-per-second countdown on the main
 * handler. Login posts a background task whose parseLoginReult stores the user and key, then
 * fetches the profile and the base URL; onOk then replaces the page stack with PVWelcome the first
 * time and PVMain afterwards. On first attach a privacy dialog is shown, and refusing it finishes
 * the activity.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.AppConfig;
import com.app.AppNetUtils;
import com.app.Constant;
import com.app.TheApp;
import com.app.beans.LoginUser;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import org.json.JSONObject;

import java.net.URLEncoder;

public class PVLogin extends BaseViewWrapper {

	TextView et_user;
	TextView et_pass;
	TextView et_checkcode;
	TextView tv_send_code;
	TextView tv_tip2;
	TextView btn_login_phone;
	TextView btn_login_account;

	/**
	 * Starts in user and password mode; every change is followed by updateRegType so the visible
	 * fields match what the login request reads.
	 */
	boolean is_checkcode = false;

	public PVLogin(MainActivity act) {
		super(act);
	}

	void updateRegType() {
		if (is_checkcode) {
			et_checkcode.setVisibility(View.VISIBLE);
			tv_send_code.setVisibility(View.VISIBLE);
			et_pass.setVisibility(View.GONE);
			tv_tip2.setText("未注册手机号验证后自动创建轻松学国文账户");
			btn_login_account.setTextSize(14);
			btn_login_phone.setTextSize(20);
		} else {
			et_checkcode.setVisibility(View.GONE);
			tv_send_code.setVisibility(View.GONE);
			et_pass.setVisibility(View.VISIBLE);
			tv_tip2.setText("新用户使用验证码登录注册");
			btn_login_account.setTextSize(20);
			btn_login_phone.setTextSize(14);
		}
	}

	protected void createMainView(Context context) {
		super.createMainView(context);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		et_checkcode = (TextView) findViewById(R.id.et_checkcode);

		btn_login_account = (TextView) findViewById(R.id.btn_login_account);
		btn_login_phone = (TextView) findViewById(R.id.btn_login_phone);
		btn_login_account.setOnClickListener(this);
		btn_login_phone.setOnClickListener(this);

		tv_send_code.setOnClickListener(this);

		tv_tip2 = findViewById(R.id.tv_tip2);
		findViewById(R.id.tv_phone).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.cb_privacy).setOnClickListener(this);

		et_user = (TextView) findViewById(R.id.et_user);
		et_pass = (TextView) findViewById(R.id.et_pass);

		updateRegType();
	}

	@Override
	protected String getPageName() {
		return "登录";
	}

	@Override
	protected int getViewRes() {
		return R.layout.pv_login;
	}

	// counts down the resend delay of the verification code once per second
	private Runnable send_task = new Runnable() {

		@Override
		public void run() {
			// Removing the callback first leaves at most one pending run, so a repeated post
			// cannot speed up the countdown. From 60 the label shows 60 down to 1, and the 61st
			// run re-enables the button.
			TheApp.main_handler.removeCallbacks(send_task);
			if (send_cnt <= 0) {
				tv_send_code.setEnabled(true);
				tv_send_code.setText("发送验证码");
			} else {
				tv_send_code.setText("" + send_cnt);
				send_cnt--;
				TheApp.main_handler.postDelayed(send_task, 1000);
			}
		}
	};
	int send_cnt = 60;

	/**
	 * The countdown is stopped only when the page is finished; a temporary detach leaves it
	 * running.
	 */
	public void onDetach(boolean finish) {
		super.onDetach(finish);
		if (finish) {
			TheApp.main_handler.removeCallbacks(send_task);
		}
	}

	protected void onClick(int id, View v) {
		super.onClick(id, v);
		if (R.id.tv_send_code == id) {
			final String phone = et_user.getText().toString().trim();
			// Only the length is checked: any trimmed input of 8 or more characters is sent.
			if (phone.length() < 8) {
				Utils.toast("请填入正确的手机号");
				et_user.requestFocus();
				return;
			}
			act.showProgress();
			BackTask.post(new AppBackTask(act) {
				@Override
				public String getURL() {
					return "user/info/ajax.php?Act=GetPhoneCode&phone=" + URLEncoder.encode(phone);
				}

				@Override
				protected void onOk() {
					// Runs only after the code request succeeds; resetting send_cnt and reposting
					// restarts the countdown from 60 if a code is sent again.
					tv_send_code.setEnabled(false);
					send_cnt = 60;
					TheApp.main_handler.removeCallbacks(send_task);
					TheApp.main_handler.post(send_task);
				}

				@Override
				public void parseJson(JSONObject json) throws Exception {

				}
			});
		} else if (btn_login_phone == v) {
			is_checkcode = true;
			updateRegType();
		} else if (btn_login_account == v) {
			is_checkcode = false;
			updateRegType();
		} else if (R.id.tv_register == id) {
			act.getPVC().push(new PVRegiste(act));
		} else if (R.id.tv_phone == id) {
			try {
				TextView tv = (TextView) v;
				// Dials whatever number the tapped text view shows; exceptions, such as having no
				// activity to handle the intent, are logged and ignored.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv.getText()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			} catch (Exception e) {
				MyLog.LOGE(e);
			}
		} else if (R.id.btn_login == id) {
			final String user = et_user.getText().toString().trim();
			if (TextUtils.isEmpty(user)) {
				Utils.toast("请输入手机号");
				et_user.requestFocus();
				return;
			}
			final String checkcode = et_checkcode.getText().toString().trim();
			// Code mode needs at least 4 characters of code, and password mode needs a non-empty
			// password, so each mode ignores the other mode's field.
			if (is_checkcode && checkcode.length() < 4) {
				Utils.toast("请输入验证码");
				et_checkcode.requestFocus();
				return;
			}
			final String pass = et_pass.getText().toString().trim();
			if (!is_checkcode && TextUtils.isEmpty(pass)) {
				Utils.toast("请输入密码");
				et_pass.requestFocus();
				return;
			}

			act.showProgress();
			BackTask.post(new AppBackTask(act) {

				@Override
				public void parseJson(JSONObject json) throws Exception {
					parseLoginReult(json, is_checkcode);
				}

				@Override
				public String getURL() {
					// Code mode puts phone and code in the query string with an empty body;
					// password mode posts Act, user and pass as a JSON body to the bare endpoint.
					if (is_checkcode) {
						return "user/info/ajax.php?Act=UserRegByPhone&phone=" + URLEncoder.encode(user)
								+ "&code=" + URLEncoder.encode(checkcode);
					} else {
						return "user/info/ajax.php";
					}

				}

				@Override
				public String getParam() throws Exception {
					if (is_checkcode) {
						return "";
					}
					JSONObject json = new JSONObject();
					json.put("Act", "UserLoad");
					json.put("user", user);
					json.put("pass", pass);
					return json.toString();
				}

				@Override
				protected void onOk() {
					// Navigates only if parseLoginReult left a valid LoginUser. key_do_welcome
					// defaults to true and is cleared on first use, so PVWelcome appears once and
					// PVMain after that.
					if (LoginUser.get().valid()) {
						if (AppConfig.get().getBool("key_do_welcome",
								true)) {
							AppConfig.get().setBool("key_do_welcome",
									false);
							getPVC().clearAndPush(new PVWelcome(act));
						} else {
							getPVC().clearAndPush(new PVMain(act));
						}
					}
				}

				@Override
				public String getHttpMethod() {
					return "post";
				}
			});

		}
	}

	/**
	 * Called from parseJson. user and key are set on LoginUser.get() before GetUserInfo is
	 * requested, then copied onto the profile parsed from that reply, which is saved with the
	 * login mode. A missing field throws out of parseJson before the base URL is stored.
	 */
	private void parseLoginReult(JSONObject json, boolean login_by_phone) throws Exception {
		JSONObject data = json.getJSONObject("data");
		String user = data.getString("user");
		String key = data.getString("key");
		LoginUser loginUser = LoginUser.get();
		loginUser.user = user;
		loginUser.key = key;

		json = AppNetUtils.doGet("user/info/ajax.php?Act=GetUserInfo");
		data = json.getJSONObject("data");
		loginUser = Constant.gson.fromJson(data.toString(), LoginUser.class);
		loginUser.user = user;
		loginUser.key = key;
		loginUser.login_by_phone = login_by_phone;
		loginUser.save(false);

		json = AppNetUtils.doGet("system/info/ajax.php?Act=GetBaseUrl");
		AppConfig.get().setBaseURL(json.getString("url"));
	}

	/**
	 * The dialog cannot be cancelled. Refusing finishes the activity, agreeing dismisses it, and
	 * choosing to read calls showPrivacy with a callback that reopens this dialog, so the user
	 * returns to the same choice.
	 */
	private void seePrivacy() {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		DialogInterface.OnClickListener listner = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					dialog.dismiss();
					act.finish();
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					dialog.dismiss();
				} else if (which == DialogInterface.BUTTON_NEUTRAL) {
					showPrivacy(new Runnable() {
						@Override
						public void run() {
							seePrivacy();
						}
					});
				}
			}
		};
		builder.setTitle(R.string.app_name)
				.setMessage("感谢您对轻松学国文的关注！\n"
						+ "为了给您提供更好的学习体验，在应用程序的使用过程中，"
						+ "我们可能会获取部分必要信息。在使用我们的产品和服务前，"
						+ "请您先认真阅读并了解《隐私政策与服务条款》。\n"
						+ "我们将严格按照上述协议为您提供服务，保护您的信息安全，"
						+ "点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。")
				.setNegativeButton("不同意", listner)
				.setNeutralButton("去阅读", listner)
				.setPositiveButton("同意", listner)
				.setCancelable(false).show();
	}

	@Override
	public void onAttach(boolean first) {
		super.onAttach(first);
		// Shown only on the first attach, so returning to this page does not ask again.
		if (first) {
			seePrivacy();
		}
	}
}
