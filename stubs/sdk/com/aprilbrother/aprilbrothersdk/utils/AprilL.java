// Stand-in for the AprilBrother beacon SDK's AprilL: the SDK's debug log switch.
package com.aprilbrother.aprilbrothersdk.utils;

import android.util.Log;

public class AprilL {
	private static boolean sDebug;

	public static void enableDebugLogging(boolean enable) {
		sDebug = enable;
	}

	public static void d(String msg) {
		if (sDebug) {
			Log.d("AprilL", msg);
		}
	}
}
