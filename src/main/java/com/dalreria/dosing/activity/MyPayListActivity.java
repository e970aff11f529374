/*
 * Loads the signed-in user's income records page by page and shows them in a pull-to-refresh list.
 * onCreate binds the adapter and requests page 1. A pull-down resets to page 1 and replaces the
 * rows, while a pull-up advances the page and appends. mPage and isDown are shared between the
 * refresh listener and the asynchronous response callbacks: isDown picks replace or append, and an
 * empty or failed pull-up lowers mPage again so the next pull-up retries the same page.
 */
package com.dalreria.dosing.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.MyPaylistAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.MyincomeModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPayListActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	private PullToRefreshListView listViewsearch;
	private MyPaylistAdapter mypaylistAdapter;
	/**
	 * One-based page number sent to the server. It is raised before a pull-up request and lowered
	 * again if that request yields nothing.
	 */
	int mPage = 1;
	/**
	 * Rows per page. The adapter count check of more than 29 in onSuccess matches this page size
	 * of 30.
	 */
	int mRows = 30;
	/**
	 * Read inside the asynchronous callback, so it reflects whichever refresh gesture fired last.
	 */
	boolean isDown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fix);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.me_paylist));
		mNavBar.setLeftBack();
		listViewsearch = (PullToRefreshListView) this	.findViewById(R.id.listViewsearch);
		mypaylistAdapter = new MyPaylistAdapter(this);
		listViewsearch.getRefreshableView().setAdapter(mypaylistAdapter);
		initListener();
		// The first load runs with mPage 1 and isDown true, so its rows replace the adapter
		// contents.
		getMyInCome();
	}

	private void initListener() {
		this.mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int button) {
				// 1 is the left (back) button
				if (button == 1) {
					finish();
				}
			}
		});
		this.listViewsearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyPayListActivity.this, System.currentTimeMillis(),	DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						listViewsearch.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDown = true;
				// A pull-down always restarts from page 1, whatever page was reached before.
				mPage = 1;
				getMyInCome();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = false;
				// For example, after page 1 a pull-up sends page 2; if page 2 comes back empty,
				// mPage drops back to 1.
				mPage++;
				getMyInCome();
			}
		});
	}

	/**
	 * Sends the user id and token from App, plus the current page and row count, as Gson JSON to
	 * getMyInCome.do. The reply is handled on the callback below.
	 */
	private void getMyInCome() {
		final MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		CopyOfHttpUtil.get(Config.ServerIP+ "getMyInCome.do?SYS_TYPE=ANDROID",new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(MyPayListActivity.this,true,new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							MyincomeModel mMyincomeModel;
							// The "result" field is read as a JSON string and parsed into
							// MyincomeModel. If the field is missing, JSONException is thrown and
							// caught below.
							mMyincomeModel = new Gson().fromJson(response.getString("result"),new TypeToken<MyincomeModel>() {}.getType());
							if (mMyincomeModel != null && mMyincomeModel.getList() != null && mMyincomeModel.getList().size() > 0) {
								if (isDown) {
									mypaylistAdapter.setListItems(mMyincomeModel.getList());
								} else {
									mypaylistAdapter.addList(mMyincomeModel.getList());
								}
								mypaylistAdapter.notifyDataSetChanged();
								// A count above 29 means at least one full page of 30 has arrived,
								// so pull-up loading is enabled. Nothing in this class switches
								// the mode back.
								if (mypaylistAdapter.getCount() > 29) {
									listViewsearch.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);		
									}
							} else {
								if (!isDown) {
									// Undoes the increment from onPullUpToRefresh, so the next
									// pull-up asks for the same page again.
									mPage--;
								}
								Utils.ToastShort(MyPayListActivity.this, "暂无数据");
							}
						} catch (JSONException e) {
							if (!isDown) {
								mPage--;
							}
							Utils.ToastShort(MyPayListActivity.this,"数据异常请稍后重试".toString());
						}
						// Stops the refresh indicator on both the data path and the parse-error
						// path.
						listViewsearch.onRefreshComplete();
					}
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						if (!isDown) {
							// Applies the same rollback on a network failure before the refresh
							// indicator is cleared.
							mPage--;
						}
						listViewsearch.onRefreshComplete();
					}

				}));
	}
}
