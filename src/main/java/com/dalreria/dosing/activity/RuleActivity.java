package com.dalreria.dosing.activity;

import android.os.Bundle;

/**
 * 邀请规则: the web page at the Url extra, shown as SetingAboutActivity shows it.
 */
public class RuleActivity extends SetingAboutActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("邀请规则");
	}
}
