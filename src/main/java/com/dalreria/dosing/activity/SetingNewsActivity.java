/*
 * Turns push messages on or off through JPush. The checkbox shows whether push is running when the
 * screen opens, and each click resumes or stops push to match.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;

import cn.jpush.android.api.JPushInterface;

/**
 * 消息设置: whether push messages are received.
 */
public class SetingNewsActivity extends Activity {
	private NavigationBar mNavBar;
	private CheckBox pushCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting_news);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("消息设置");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				if (button == 1) {
					finish();
				}
			}
		});
		pushCheckBox = (CheckBox) findViewById(R.id.pushCheckBox);
		// Read from JPush each time the screen is created, so the box shows the current push state
		// rather than a stored setting.
		pushCheckBox.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
		pushCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time the click arrives the checkbox has already toggled, so isChecked
				// gives the new choice.
				if (pushCheckBox.isChecked()) {
					JPushInterface.resumePush(getApplicationContext());
				} else {
					JPushInterface.stopPush(getApplicationContext());
				}
			}
		});
	}
}
