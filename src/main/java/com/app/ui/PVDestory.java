/*
 * An account-cancellation page that shows an HTML notice from the server in a WebView, with the
 * confirm button hidden at first. Three seconds after the page finishes loading, the button
 * appears. A click asks for a final confirmation, then posts a UserDel request, and onOk logs out
 * the current LoginUser. Any other click goes to the base page handling.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.AppBackTask;
import com.app.beans.LoginUser;
import com.zenlenix.BackTask;
import com.torredor.gxjy.R;

import org.json.JSONObject;

public class PVDestory extends BasePVMain {
	View btn_ok;
	WebView web_view;
	public PVDestory(MainActivity act) {
		super(act);
	}

	@Override
	protected void onClick(int id, View v) {
		if(id==R.id.btn_ok){
			new AlertDialog.Builder(act).setTitle(R.string.app_name).setMessage("最后确认，真的要注销吗？")
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BackTask.post(new AppBackTask(null) {
								@Override
								protected void onOk() {
									LoginUser.get().logout();
								}

								@Override
								public String getURL() {
									return "user/info/ajax.php?Act=UserDel";
								}

								// The reply body is not read; the delete step only needs onOk to
								// run the logout.
								@Override
								public void parseJson(JSONObject json) throws Exception {
								}
							});
						}
					}).show();
		}else{
			super.onClick(id, v);
		}
	}
	@Override
	protected void createMainView(Context ctx) {
		super.createMainView(ctx);
		 btn_ok =findViewById(R.id.btn_ok);
		 // The button starts invisible so that it cannot be pressed before the notice has loaded
		 // and been on screen for a while.
		 btn_ok.setVisibility(View.INVISIBLE);
		 btn_ok.setOnClickListener(this);
		 web_view = (WebView) findViewById(R.id.web_view);
		 web_view.loadUrl(com.app.AppNetUtils.svr_host + "/upload/resource/zxzh.htm");
		 WebSettings wSet = web_view.getSettings();
		// Scripts are off, and the cache is bypassed so the notice is fetched fresh each time.
		wSet.setJavaScriptEnabled(false);
		wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_view.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page load schedules its own reveal 3000 ms later, so a reload or
				// redirect can queue more than one, which only repeats the same visibility change.
				btn_ok.postDelayed(new Runnable() {
					@Override
					public void run() {
						btn_ok.setVisibility(View.VISIBLE);
					}
				},3000);
			}
		});
		updateRightBtn(2, new String[]{"上一篇", "下一篇", "注 销", "返 回"});
		// The previous and next slots are hidden because this page shows a single document.
		right_btns[0].setVisibility(View.INVISIBLE);
		right_btns[1].setVisibility(View.INVISIBLE);
	}
	@Override
	protected int getViewRes() {
		return R.layout.pv_destory;
	}

}
