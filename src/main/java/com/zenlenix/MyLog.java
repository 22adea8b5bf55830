/*
 * Static log helpers under one fixed tag, forwarding to android.util.Log at debug, warning and
 * error levels.
 */
package com.zenlenix;

import android.util.Log;

public class MyLog {
	private static final String TAG = "MyLog";

	public static void LOGD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LOGW(String msg) {
		Log.w(TAG, msg);
	}

	public static void LOGW(Throwable e) {
		Log.w(TAG, e);
	}

	public static void LOGE(String msg) {
		Log.e(TAG, msg);
	}

	public static void LOGE(Throwable e) {
		// The message is the throwable's toString, and the stack trace is logged with it.
		Log.e(TAG, String.valueOf(e), e);
	}
}
