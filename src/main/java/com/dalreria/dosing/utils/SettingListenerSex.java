package com.dalreria.dosing.utils;

/**
 * 传值: the sex picked in MeSpaceSexDialog.
 */
public interface SettingListenerSex {

	void onSettingsex(String sex);
}
