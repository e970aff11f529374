/*
 * Shows a paged list of operator records for the signed-in user in a pull-to-refresh list, using
 * MyWalletAdapter. Paging works like a counter that is kept as a decimal string. onCreate requests
 * page 1. A pull-down resets to page "1" and replaces the list, while a pull-up increments the
 * page and appends. If a pull-up returns nothing or fails, the page string is decremented again,
 * so the next pull-up repeats the same request. isDown and mPage are written by the refresh
 * listener and read by the asynchronous callbacks in Walk.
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
import com.dalreria.dosing.adapter.MyWalletAdapter;
import com.dalreria.dosing.model.MyOperatorModel;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONObject;

public class MyWalkActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	private PullToRefreshListView listViewsearch;
	private MyWalletAdapter mywallet;
	private Gson gson=new Gson();
	/**
	 * The page is kept as a string because Objectlogin takes strings. Arithmetic goes through
	 * Integer.valueOf, for example "2" becomes 2, then 3, then "3".
	 */
	String mPage = "1";
	/**
	 * Page size of 30, matching the getCount() > 29 check in Walk.
	 */
	String mRows = "30";
	boolean isDown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.me_wallet));
		mNavBar.setLeftBack();
		listViewsearch = (PullToRefreshListView) this
				.findViewById(R.id.listViewsearch);
		mywallet = new MyWalletAdapter(this);
		listViewsearch.getRefreshableView().setAdapter(mywallet);
		initIntent();
		initActivity();
		initListener();
		// The initial request runs with page "1" and isDown true, so its rows replace the adapter
		// contents.
		Walk();
	}

	/**
	 * Sends the user id, token, page and rows as Gson JSON to Config.getMyOperator. The reply then
	 * either fills the adapter or, on empty or failed pull-ups, rolls the page back.
	 */
	private void Walk() {
		final Objectlogin mModel = new Objectlogin();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		CopyOfHttpUtil.get(Config.getMyOperator, new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(MyWalkActivity.this,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								MyOperatorModel mMyOperatorModel;
								// The whole response object is parsed, and the records sit under
								// getResult().getList() instead of in a separate "result" string.
								mMyOperatorModel = gson.fromJson(response.toString(),
										new TypeToken<MyOperatorModel>() {
										}.getType());
								// A null or empty list counts as no data. In that case a toast is
								// shown and nothing is added.
								if (mMyOperatorModel!=null && mMyOperatorModel.getResult().getList()!=null && mMyOperatorModel.getResult().getList().size()>0) {
									if(isDown){
										mywallet.setListItems(mMyOperatorModel.getResult().getList());
									}else{
										mywallet.addList(mMyOperatorModel.getResult().getList());
									}
									mywallet.notifyDataSetChanged();
									// A count of 30 or more means at least one full page has
									// arrived, so pull-up loading is turned on. This class never
									// turns it off again.
									if(mywallet.getCount()>29){
										listViewsearch.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);		
									}
								} else {
									if (!isDown) {
										// Reverses the pull-up increment, for example "3" back to
										// "2", so the next pull-up asks for page 3 again.
										mPage = String.valueOf(Integer.valueOf(mPage)-1);
									}
									Utils.ToastShort(MyWalkActivity.this, "暂无数据");
								}
								// Clears the refresh indicator once the rows have been applied or
								// the no-data toast has been shown.
								listViewsearch.onRefreshComplete();
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								if (!isDown) {
									// The same rollback happens on a network failure, then the
									// indicator is cleared.
									mPage = String.valueOf(Integer.valueOf(mPage)-1);
								}
								listViewsearch.onRefreshComplete();
							}

						}));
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
		this.listViewsearch
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								MyWalkActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						listViewsearch.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						isDown = true;
						// Resets paging, so the reply replaces the rows through setListItems.
						mPage = "1";
						Walk();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isDown = false;
						// Advances the page before Walk reads it. isDown false makes the reply
						// append.
						mPage = String.valueOf(Integer.valueOf(mPage)+1);
						Walk();
					}
				});
	}

	private void initIntent() {

	}

	private void initActivity() {

	}
}
