/*
 * Two-phase callback: background work first, then its main-thread follow-up.
 */
package com.zenlenix;

/**
 * Work posted with BackTask.post: runBack on the background thread, then runFront on the main thread.
 */
public interface BackFrontTask {
	void runBack();

	void runFront();
}
