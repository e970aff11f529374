// Stand-in for the yuntongxun IM cloud SDK's handler helper: runs work on one background thread or on the UI thread.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ECHandlerHelper {
	private static HandlerThread sThread;

	private static synchronized Looper threadLooper() {
		if (sThread == null) {
			sThread = new HandlerThread("ECHandlerHelper");
			sThread.start();
		}
		return sThread.getLooper();
	}

	public void postDelayedRunnOnThead(Runnable task, long delayMillis) {
		new Handler(threadLooper()).postDelayed(task, delayMillis);
	}

	public static void postRunnOnUI(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
