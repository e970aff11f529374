package com.dalreria.dosing.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Utils {

	/**
	 * While true the network error toast may show; LoadJsonHttpResponseHandler clears it when
	 * there is no network, and the screens set it again when they open.
	 */
	public static boolean s = true;

	private static long lastClickTime;

	public static void ToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 密码: only letters and digits, with at least one of each.
	 */
	public static boolean isLetterDigit(String str) {
		boolean isDigit = false;
		boolean isLetter = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				isDigit = true;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				isLetter = true;
			} else {
				return false;
			}
		}
		return isDigit && isLetter;
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$", email);
	}

	/**
	 * 防止重复点击: true when the last click was less than 500 ms ago.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
