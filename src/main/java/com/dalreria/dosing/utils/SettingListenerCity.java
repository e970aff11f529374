package com.dalreria.dosing.utils;

/**
 * 传值: the city picked in MeSpaceCityDialog.
 */
public interface SettingListenerCity {

	void onSettingcity(String city);
}
