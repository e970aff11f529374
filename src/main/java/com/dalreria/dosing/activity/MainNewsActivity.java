/*
 * Shows the news list screen: ten empty Message rows fill MainNewsAdapter, and tapping any row
 * opens MainNewsDetailsActivity.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.MainNewsAdapter;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表: rows of MainNewsAdapter; a row opens MainNewsDetailsActivity.
 */
public class MainNewsActivity extends Activity {
	private NavigationBar mNavBar;
	private ListView listView;
	private MainNewsAdapter mNewsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_news);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("新闻公告");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// Only button 1 closes the screen.
				if (button == 1) {
					finish();
				}
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		mNewsAdapter = new MainNewsAdapter(this);
		// The rows carry no data, as in SearchActivity: the row layout holds the news.
		List<Message> iItems = new ArrayList<Message>();
		// Only the count matters here, so the list shows ten rows.
		for (int i = 0; i < 10; i++) {
			iItems.add(new Message());
		}
		// The items are set before the adapter is attached, so the first layout already has all
		// ten rows.
		mNewsAdapter.setListItems(iItems);
		listView.setAdapter(mNewsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same screen with no extras; the tapped position and id are
				// not passed on.
				startActivity(new Intent(MainNewsActivity.this, MainNewsDetailsActivity.class));
			}
		});
	}
}
