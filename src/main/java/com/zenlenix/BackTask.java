/*
 * Posts a BackFrontTask to a background handler and queues runFront on the main handler only after
 * runBack returns.
 */
package com.zenlenix;

public class BackTask {
	/**
	 * Runs task.runBack on AbsBaseApp.back_handler's thread, then task.runFront on the main thread.
	 */
	public static void post(final BackFrontTask task) {
		AbsBaseApp.back_handler.post(new Runnable() {
			@Override
			public void run() {
				task.runBack();
				AbsBaseApp.main_handler.post(new Runnable() {
					@Override
					public void run() {
						task.runFront();
					}
				});
			}
		});
	}
}
