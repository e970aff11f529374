package com.dalreria.dosing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * One SharedPreferences file. App keeps the member's session in one and the phones that logged in
 * in another (newest first, each once).
 */
public class SPUtil {

	private static final String LOGIN_LIST = "login_list";

	private SharedPreferences sp;

	public SPUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void clear() {
		sp.edit().clear().commit();
	}

	/**
	 * Puts the phone at the head of the list; an earlier entry of the same phone is dropped.
	 */
	public void setLgoinInfoItem(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		StringBuilder list = new StringBuilder(phone);
		for (String item : getLgoinInfoList()) {
			if (!item.equals(phone)) {
				list.append(",").append(item);
			}
		}
		putString(LOGIN_LIST, list.toString());
	}

	public String[] getLgoinInfoList() {
		String list = sp.getString(LOGIN_LIST, "");
		if (TextUtils.isEmpty(list)) {
			return new String[0];
		}
		return list.split(",");
	}
}
