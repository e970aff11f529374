package com.dalreria.dosing.jpush;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers for the push screens.
 */
public class ExampleUtil {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * The app's versionName from the manifest, or "Unknown" when it can't be read.
	 */
	public static String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "Unknown";
		}
	}
}
