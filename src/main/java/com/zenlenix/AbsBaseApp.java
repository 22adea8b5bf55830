/*
 * Publishes the Application as sInst, plus two handlers: back_handler queues work on one
 * background thread, and main_handler on the main thread. All three stay null until onCreate runs.
 */
package com.zenlenix;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class AbsBaseApp extends Application{
	
	public static AbsBaseApp sInst;
	public static Handler back_handler;
	public static Handler main_handler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		sInst = this;
		
    	HandlerThread back_thread = new HandlerThread("back_thread");
    	back_thread.start();
    	back_handler = new Handler(back_thread.getLooper());
    	main_handler = new Handler();
	}
}
