/*
 * Shows the signed-in user's repair reports in a pull-to-refresh list, loaded from the server one
 * page at a time. Pulling down resets to page 1 and replaces the items, while pulling up requests
 * the next page and appends it. isDown records which gesture started the current request, so the
 * shared response handler knows whether to replace or append. mPage is raised before a load-more
 * request and lowered again when that page comes back empty, cannot be parsed or fails, so the
 * next pull-up asks for the same page. Tapping a row opens the details screen with that report.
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
import com.dalreria.dosing.adapter.MyFixAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.ReportrepairModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFixActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	private PullToRefreshListView listViewsearch;
	private MyFixAdapter myfixAdapter;
	/**
	 * 1-based page number sent with each request; pull-down resets it to 1 and pull-up raises it
	 * by one.
	 */
	int mPage = 1;
	/**
	 * Rows per page, which also sets the 30-item threshold checked after a load.
	 */
	int mRows = 30;
	/**
	 * True for the first load and for pull-down, false for pull-up; read in onSuccess and
	 * onFailure to choose between replace and append and to decide whether mPage is rolled back.
	 */
	boolean isDown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fix);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.me_fix));
		mNavBar.setLeftBack();
		listViewsearch = (PullToRefreshListView) this.findViewById(R.id.listViewsearch);
		myfixAdapter = new MyFixAdapter(MyFixActivity.this);
		listViewsearch.getRefreshableView().setAdapter(myfixAdapter);
		initListener();
		//我的报修信息
		getFramediaReportrepair();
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

		listViewsearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyFixActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				listViewsearch.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDown = true;
				mPage = 1;
				getFramediaReportrepair();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isDown = false;
				mPage = mPage + 1;
				getFramediaReportrepair();
			}
		});
		listViewsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(MyFixActivity.this,MyFixDetailsActivity.class);
				// The click position is one ahead of the adapter index, as the subtraction
				// assumes: position 1 maps to adapter item 0. The item is passed as the "FixItem"
				// extra that MyFixDetailsActivity reads back as a serializable.
				intent.putExtra("FixItem", myfixAdapter.getItem(position-1));
				startActivity(intent);
			}
		});
	}
	

	/**
	 * 我的报修信息
	 */
	private void getFramediaReportrepair() {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		// The MissionParams object is sent as a JSON string holding user id, token, page and rows.
		CopyOfHttpUtil.get(
				Config.ServerIP + "getFramediaReportrepair.do?SYS_TYPE=ANDROID",
				new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
						MyFixActivity.this, true, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							ReportrepairModel mReportrepairModel = new Gson()
									.fromJson(response.getString("result"),
											new TypeToken<ReportrepairModel>() {
											}.getType());
							// A null model, a null list or an empty list are all treated as "no
							// data", so an empty page never clears the current items.
							if (mReportrepairModel != null && mReportrepairModel.getList() != null&&mReportrepairModel.getList().size()>0) {
								if (isDown) {
									myfixAdapter.setListItems(mReportrepairModel.getList());
								} else {
									myfixAdapter.addList(mReportrepairModel.getList());
								}
								myfixAdapter.notifyDataSetChanged();
								// Once the adapter holds 30 or more items, which is one full page
								// at mRows 30, pull-up paging is turned on as well. This code only
								// ever sets the mode to BOTH and never switches it back.
								if(myfixAdapter.getCount() > 29){
									listViewsearch.setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else {
								if (!isDown) {
									// Undoes the increment from onPullUpToRefresh. For example,
									// page 3 returns nothing, so mPage goes from 3 back to 2 and
									// the next pull-up asks for 3 again.
									mPage = mPage - 1;
								}
								Utils.ToastShort(MyFixActivity.this,"暂无数据");
							}
						} catch (JSONException e) {
							if (!isDown) {
								mPage = mPage - 1;
							}
							Utils.ToastShort(MyFixActivity.this, "数据异常请稍后重试"
									.toString());
						}
						// Runs after both the data branch and the JSON error branch, so the
						// refresh indicator is dismissed either way.
						listViewsearch.onRefreshComplete();
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						if (!isDown) {
							mPage = mPage - 1;
						}
						// The failure path also rolls back the page and ends the refresh; it shows
						// no toast of its own here.
						listViewsearch.onRefreshComplete();
					}
				}));
	}


}
