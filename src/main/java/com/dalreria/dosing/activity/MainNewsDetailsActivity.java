/*
 * Shows a news-detail screen with a title and a back button. The intent and content setup steps
 * are empty, so only the back listener acts.
 */
package com.dalreria.dosing.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;

/**
 * 新闻详情
 */
public class MainNewsDetailsActivity extends FragmentActivity {
	private NavigationBar mNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_news_detail);

		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.main_newsdetail));
		mNavBar.setLeftBack();
		initIntent();
		initActivity();
		initListener();

	}

	private void initIntent() {

	}

	private void initActivity() {

	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int buttonType) {
				// Button type 1 closes this screen.
				if (buttonType == 1) {
					MainNewsDetailsActivity.this.finish();
				}
			}
		});

	}


}
