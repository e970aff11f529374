package com.dalreria.dosing.utils;

/**
 * 传值: the text entered in MeSpaceDialog.
 */
public interface SettingListener {

	void onSetting(String name);
}
