/*
 * Shows the user's black point records as a paged list fetched from the server, with
 * pull-to-refresh in both directions. mPage and isDown are shared between the refresh listener and
 * the request callback. Pulling down resets to page 1 and replaces the list, while pulling up asks
 * for the next page and appends it. A load-more that fails or returns nothing rolls mPage back by
 * one. Tapping a row opens BlackPointDetailsActivity with that record's fields.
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
import com.dalreria.dosing.adapter.BlackPointAdapter;
import com.dalreria.dosing.model.BlackModel;
import com.dalreria.dosing.model.BlackpointListItem;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.List;

import org.json.JSONObject;

public class BlackPointActivity extends FragmentActivity {

	private NavigationBar mNavBar;

	private PullToRefreshListView listViewsearch;
	private BlackPointAdapter blackpointAdapter;
	private Gson gson = new Gson();
	private List<BlackpointListItem> mblackList; 

	/**
	 * Page and row count are kept as strings because they go straight into the request model.
	 * Loading starts at page 1 with 30 rows per page.
	 */
	String mPage="1";
	String mRows="30";
	/**
	 * true means the next reply replaces the adapter contents; false means it is appended.
	 */
	boolean isDown = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blackpoint);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.blackpoint));
		mNavBar.setLeftBack();

		listViewsearch = (PullToRefreshListView) findViewById(R.id.listViewsearch);

		blackpointAdapter = new BlackPointAdapter(this);
		listViewsearch.getRefreshableView().setAdapter(blackpointAdapter);

		initIntent();
		initActivity();
		initListener();
		
		// First load runs with isDown true and page 1, so it fills the list from scratch.
		Black();

	}


	/**
	 * Sends the current page request with the user id and token. The callback decides between
	 * replace and append from isDown, then ends the refresh spinner.
	 */
	private void Black() {
		Utils.s=true;
		Objectlogin mModel = new Objectlogin();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);

		CopyOfHttpUtil.get(Config.getMyBlackPoint, new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(BlackPointActivity.this, new LoadDatahandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);

						// The whole response object is parsed as a BlackModel, and its result
						// holds the record list.
						BlackModel mblackModel = (BlackModel) gson.fromJson(
								response.toString(),
								new TypeToken<BlackModel>() {
								}.getType());
						if (null != mblackModel
								&& null != mblackModel.getResult().getList()
								&& mblackModel.getResult().getList().size() > 0) {

							mblackList = mblackModel.getResult().getList();
							if (isDown) {
								blackpointAdapter.setListItems(mblackModel.getResult()
										.getList());
							} else {
								blackpointAdapter.addList(mblackModel.getResult()
										.getList());
							}
							blackpointAdapter.notifyDataSetChanged();
							
							// More than 29 rows means at least one full 30-row page has arrived,
							// so pull-up loading is switched on alongside pull-down.
							if(blackpointAdapter.getCount()>29){
								listViewsearch.setMode(PullToRefreshBase.Mode.BOTH);
							}

						} else {
							Utils.ToastShort(BlackPointActivity.this, "暂无黑点记录");
							if (!isDown) {
								// Example: a pull-up moves the page from "2" to "3". If page 3
								// comes back empty, mPage returns to "2", and the next pull-up
								// asks for page 3 again.
								mPage=(Integer.valueOf(mPage) - 1)+"";
							}
						}

						// Ends the refresh indicator on both the empty path and the non-empty
						// path.
						listViewsearch.onRefreshComplete();
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// Same rollback as an empty page, so a failed load-more does not skip a
						// page.
						if (!isDown) {
							mPage=(Integer.valueOf(mPage) - 1)+"";
						}

						listViewsearch.onRefreshComplete();

					}

				}));

	}


	private void initListener() {

		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				if (button == 1) {
					finish();
				}
			}
		});

		// 下拉刷新和上拉加载框
		listViewsearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						BlackPointActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				listViewsearch.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				isDown=true;
				// Pull-down always restarts from page 1 and replaces the list.
				mPage="1";
				Black();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isDown=false;
				// mPage is advanced before the request. The callback undoes this if the page comes
				// back empty or fails.
				mPage=(Integer.valueOf(mPage) + 1)+"";
				Black();
			}
		});
		// listview item 按钮监听事件
		listViewsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != blackpointAdapter) {
					BlackpointListItem mblackList = (BlackpointListItem) blackpointAdapter
							.getItem(position-1);
					if (null != mblackList) {
						Intent mIntent = new Intent(BlackPointActivity.this,
								BlackPointDetailsActivity.class);
						// The detail screen receives edit type 1 and this record's type name,
						// remark, point number and creation time.
						mIntent.putExtra("EditType", 1);
						mIntent.putExtra("TypeName",
								mblackList.getTypename());
						mIntent.putExtra("TypeText",
								mblackList.getRemark());
						mIntent.putExtra("PonitNum",
								mblackList.getPointnum());
						mIntent.putExtra("TimeText",
								mblackList.getCreatetime());
						startActivity(mIntent);
					}
				}
			}
		});
	}

	private void initIntent() {

	}

	private void initActivity() {

	}

}
