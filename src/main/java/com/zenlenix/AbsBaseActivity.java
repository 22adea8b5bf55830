/*
 * Base activity that passes lifecycle, result, key and back events to the top wrapper of the
 * ViewContainer in vc, and keeps one shared progress dialog. Subclasses set vc, and while it is
 * null every forwarding step is skipped.
 */
package com.zenlenix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;

public class AbsBaseActivity extends Activity {
		
	private ProgressDialog mProgressDialog = null;
	long last_back_time = 0;
	
	public void showProgress(){
		showProgress("");
	}
	
	public void showProgress(boolean cancel){
		showProgress("", cancel);
	}
	
	public void showProgress(String msg){
		showProgress(msg, true);
	}
	
	/**
	 * The message and cancel flag apply only when the dialog is first built. Later calls reuse
	 * that dialog and just show it again. The input method is hidden before the dialog appears.
	 */
	public void showProgress(String msg, boolean cancel) {
		if(isFinishing()) return;
		Utils.hideIME(this);
		try {
			if(mProgressDialog == null){
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setCancelable(cancel);
			}
			mProgressDialog.show();
		} catch (Exception e) {}
	}

	public void hideProgress() {
		if(isFinishing()) return;
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {}
	}
	
	protected ViewContainer vc;
	public ViewContainer getPVC() {
		return vc;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final ViewWrapper v = vc == null ? null : vc.getTopWrapper();
		if (v != null) {
			v.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(vc != null)
			vc.clear();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		final ViewWrapper v = vc == null ? null : vc.getTopWrapper();
		if (v != null)
			v.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		final ViewWrapper v = vc == null ? null : vc.getTopWrapper();
		if (v != null)
			v.onStop();
	}
	
	
	
	@Override
	public void onBackPressed() {
		// 点击了返回键，给当前窗口操作的机会
		if (vc != null) {
			// A true result means the container consumed the press, so the exit check below is
			// skipped.
			if (vc.onBackPressed())
				return;
		}
		long ct = System.currentTimeMillis();
		// Two presses within 2000 ms quit. A press at 1000 ms shows the tip and stores 1000. A
		// press at 2500 ms gives 1500 < 2000 and finishes, while one at 4000 ms shows the tip
		// again and stores 4000.
		if (ct - last_back_time < 2000)
			finish();
		else {
			Utils.toast(getPressAgainTip());
			last_back_time = ct;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 让当前窗口先处理按键
		if (vc != null && vc.getTopWrapper() != null && vc.getTopWrapper().onKeyUp(keyCode))
			return true;
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 让当前窗口先处理按键
		if (vc != null && vc.getTopWrapper() != null && vc.getTopWrapper().onKeyDown(keyCode))
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Subclasses override this to supply a different string resource for the tip.
	 */
	protected int getPressAgainTip(){
		return R.string.press_to_quit;
	}
}
