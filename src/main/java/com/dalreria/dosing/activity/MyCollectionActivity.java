/*
 * Shows the signed-in user's collection as a paged list with pull-to-refresh. onCreate sets up the
 * navigation bar and the list adapter, registers the listeners, then fetches page 1. A pull-down
 * sets isDown and resets mPage to 1, so the response replaces the list. A pull-up clears isDown
 * and advances mPage, so the response is appended. The network callback reads isDown, which the
 * refresh listener has already set. Tapping a row opens the detail screen with an item that
 * carries the row's collection id.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.MyCollectionAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.ObjectCollection;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends FragmentActivity {

	/* 导航栏 */
	private NavigationBar mNavBar;

	/* ListView */
	private PullToRefreshListView listView;

	/* 收藏的Adapter */
	private MyCollectionAdapter mMyCollection;

	/**
	 * 1-based page number sent to the server; a pull-down resets it to 1, a pull-up raises it, and
	 * a pull-up that fails or returns nothing lowers it again.
	 */
	int mPage = 1;

	/**
	 * Page size sent with every request; the count check after a successful load compares against
	 * one full page of this size.
	 */
	int mRows = 10;
	
	/**
	 * True for a pull-down, which replaces the adapter's rows; false for a pull-up, which appends
	 * them.
	 */
	boolean isDown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("我的收藏");
		mNavBar.setLeftBack();

		// initActivity must run before initListener, because the listeners attach to the listView
		// that initActivity looks up.
		initIntent();
		initActivity();
		initListener();
		getMyCollection();
	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int button) {
				// Button code 1 closes the screen and code 3 opens MainCommentActivity; any other
				// code is ignored.
				if (button == 1) {
					finish();
				} else if (button == 3) {
					Intent intent = new Intent(MyCollectionActivity.this, MainCommentActivity.class);
					startActivity(intent);
				}
			}
		});

		// 刷新数据
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				String label = DateUtils.formatDateTime(MyCollectionActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDown = true;
				mPage = 1;
				getMyCollection();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				isDown = false;
				// Example: after page 1 has loaded, a pull-up requests page 2; if page 2 comes
				// back empty, the success handler sets mPage back to 1.
				mPage = mPage + 1;
				getMyCollection();
			}
		});

		// 点击Item
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TaskFramediaItem mItem = new TaskFramediaItem();
				mItem.setUppicurl("");
				// The refreshable list reports one header row ahead of the adapter's items, so
				// position - 1 is the adapter index.
				mItem.setTfid(mMyCollection.getItem(position - 1).getCollectionid());
				Intent intent = new Intent(MyCollectionActivity.this, MainPointDetailsActivity.class);
				intent.putExtra("ProjectListItem", mItem);
				startActivity(intent);
			}
		});
	}

	private void initIntent() {

	}

	private void initActivity() {
		/**
		 * 列表初始化
		 */
		listView = (PullToRefreshListView) findViewById(R.id.listView);

		mMyCollection = new MyCollectionAdapter(MyCollectionActivity.this);

		// The adapter goes on the inner ListView that the pull-to-refresh wrapper holds.
		listView.getRefreshableView().setAdapter(mMyCollection);
	}

	private void getMyCollection() {

		// 获取我的收藏列表
		MissionParams mModel = new MissionParams();
		// The request carries the user id and token held by App plus the current paging, and Gson
		// serialises it to JSON.
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		HttpUtil.get(Config.ServerIP + "getMyCollection.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(MyCollectionActivity.this, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);

				ObjectCollection mObjectCollection;
				boolean loaded = false;

				try {
					// A retcode of "1" means success; any other value shows the server's message.
					if (response.getString("retcode").equals("1")) {
						mObjectCollection = new Gson().fromJson(response.getString("result"), new TypeToken<ObjectCollection>() {
						}.getType());
						// A missing or empty list counts as no data, so loaded stays false.
						if (mObjectCollection != null && mObjectCollection.getList() != null && mObjectCollection.getList().size() > 0) {
							if (isDown) {
								mMyCollection.setListItems(mObjectCollection.getList());
							} else {
								mMyCollection.addList(mObjectCollection.getList());
							}
							mMyCollection.notifyDataSetChanged();
							loaded = true;

							// More than 9 rows means at least one full page of 10, so both pull
							// directions are enabled; this code only widens the mode and never
							// narrows it.
							if (mMyCollection.getCount() > 9) {
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							Utils.ToastLong(MyCollectionActivity.this, "没有查询到相关数据");
						}
					} else {
						Utils.ToastLong(MyCollectionActivity.this, response.getString("message"));
					}
				} catch (JSONException e) {
					// Any JSONException, such as a missing retcode, result or message field, ends
					// here with a fixed short toast.
					Utils.ToastShort(MyCollectionActivity.this, "\u6570\u636e\u5f02\u5e38\u8bf7\u7a0d\u540e\u91cd\u8bd5".toString());
				}
				// This runs on every success path so the refresh spinner always stops; onFailure
				// does the same.
				// A pull-up that brought no rows gives its page back so the next pull-up asks again.
				if (!loaded && !isDown) {
					mPage = mPage - 1;
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// Only a pull-up gives its page back; a pull-down leaves mPage at 1.
				if (!isDown) {
					mPage = mPage - 1;
				}
				listView.onRefreshComplete();
			}
		}));

	}
}
