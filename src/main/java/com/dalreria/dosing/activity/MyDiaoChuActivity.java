/*
 * Shows the signed-in user's apply records as a paged pull-to-refresh list fetched from
 * Config.getMyApply. The page and row count are kept as strings, and page arithmetic round-trips
 * through Integer.valueOf. A pull-down replaces the rows, or clears them when nothing comes back.
 * A pull-up appends the rows, or steps the page back when it fails or returns nothing. The submit
 * button opens MyDiaoChuDetailsActivity with request code 101, and onActivityResult puts the
 * returned task at the top of the list locally, without sending a new request. getTaskDetaill
 * builds a separate task-detail request with coordinates and an id.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.MyDiaoChuAdapter;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.DiaochuListItem;
import com.dalreria.dosing.model.DiaochuModel;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDiaoChuActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	private PullToRefreshListView listViewsearch;
	boolean isDown = true;
	private MyDiaoChuAdapter mydiaochuAdapter;
	/**
	 * Shared parser for the list response.
	 */
	private Gson gson = new Gson();

	/**
	 * Page and page size are stored as strings and passed to the request model unchanged; mRows of
	 * 30 matches the count check after loading.
	 */
	String mPage = "1";
	String mRows = "30";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_diaochu);

		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.me_dioachu));
		mNavBar.setLeftBack();
		listViewsearch = (PullToRefreshListView) findViewById(R.id.listViewsearch);
		TextView submitTextView = (TextView) findViewById(R.id.submitTextView);
		mydiaochuAdapter = new MyDiaoChuAdapter(MyDiaoChuActivity.this);
		// The adapter is attached before initIntent registers the refresh callbacks and before the
		// first fetch.
		listViewsearch.getRefreshableView().setAdapter(mydiaochuAdapter);
		// Registers the pull-to-refresh callbacks; this needs listViewsearch, which is assigned
		// above.
		initIntent();
		initActivity();
		initListener();
		Diaochu();

		// 新建一个调出的申请
		submitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyDiaoChuActivity.this, MyDiaoChuDetailsActivity.class);
				// Request code 101 is the case onActivityResult handles.
				startActivityForResult(intent, 101);

			}
		});
	}

	private void Diaochu() {

		// 我的调出列表
		Objectlogin mModel = new Objectlogin();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		// Every list request carries applystatus "0" alongside the paging.
		mModel.setApplystatus("0");
		// Config.getMyApply is used as the complete URL and is sent through CopyOfHttpUtil instead
		// of HttpUtil.
		CopyOfHttpUtil.get(Config.getMyApply, new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(MyDiaoChuActivity.this, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);

				// The whole response is parsed into DiaochuModel, and the rows come from its
				// result's list; no retcode is checked here.
				DiaochuModel mdiaochuModel =

				gson.fromJson(response.toString(), new TypeToken<DiaochuModel>() {
				}.getType());

				if (mdiaochuModel != null && mdiaochuModel.getResult().getList() != null && mdiaochuModel.getResult().getList().size() > 0) {
					if (isDown) {
						mydiaochuAdapter.setListItems(mdiaochuModel.getResult().getList());
					} else {
						mydiaochuAdapter.addList(mdiaochuModel.getResult().getList());
					}
					mydiaochuAdapter.notifyDataSetChanged();
					// More than 29 rows means at least one full page of 30, so pull-up loading is
					// enabled.
					if (mydiaochuAdapter.getCount() > 29) {
						listViewsearch.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}

				else {
					// A pull-down with no rows clears the list so earlier rows do not stay on
					// screen; a pull-up with no rows only returns its page, for example from "3"
					// to "2".
					if (isDown) {
						mydiaochuAdapter.setListItems(new ArrayList<DiaochuListItem>());
						mydiaochuAdapter.notifyDataSetChanged();
					} else {
						mPage = "" + (Integer.valueOf(mPage) - 1);
					}
					Utils.ToastShort(MyDiaoChuActivity.this, "暂无数据");
				}
				// Reached after both the data branch and the empty branch, so the refresh
				// indicator stops either way.
				listViewsearch.onRefreshComplete();
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				if (!isDown) {
					// Only a failed pull-up steps the page back; a failed pull-down keeps page
					// "1".
					mPage = "" + (Integer.valueOf(mPage) - 1);
				}
				listViewsearch.onRefreshComplete();
			}
		}));

	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int button) {
				// Only button code 1 is handled, and it closes the screen.
				if (button == 1) {
					finish();
				}
			}
		});

		listViewsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	/**
	 * The y argument is stored as lbsx and the x argument as lbsy; the id selects the task.
	 */
	private void getTaskDetaill(String x, String y, String id) {
		// 请求任务详情
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setLbsx(y);
		mModel.setLbsy(x);
		mModel.setId(id);

		HttpUtil.get(Config.ServerIP + "getTaskDetaill.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(MyDiaoChuActivity.this, false, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);

				CompetitiveTaskItem mCompetitiveTaskItem;

				try {
					// A response without a retcode is ignored silently.
					if (!response.isNull("retcode")) {
						if (response.getString("retcode").equals("1")) {
							mCompetitiveTaskItem = new Gson().fromJson(response.getString("result"), new TypeToken<CompetitiveTaskItem>() {
							}.getType());
						} else {
							Utils.ToastLong(MyDiaoChuActivity.this, response.getString("message"));
						}
					}
				} catch (JSONException e) {
					Utils.ToastShort(MyDiaoChuActivity.this, "\u6570\u636e\u5f02\u5e38\u8bf7\u7a0d\u540e\u91cd\u8bd5".toString());
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result without an Intent adds nothing, and resultCode is not checked.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 101:
			// The inserted row's applytime is the current local time in the same yyyy-MM-dd
			// HH:mm:ss pattern.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Taskname and Taskno come from the extras the detail screen returned.
			String taskname = data.getStringExtra("Taskname");
			String taskno = data.getStringExtra("Taskno");
			DiaochuListItem mItem = new DiaochuListItem();
			mItem.setTaskname(taskname);
			mItem.setTaskno(taskno);
			mItem.setApplytime(formatter.format(new Date()));
			// The local row gets applystatus "1", which differs from the "0" sent when fetching
			// the list.
			mItem.setApplystatus("1");
			// Inserting at index 0 shows the new record at the top without reloading the page.
			mydiaochuAdapter.addItem(0, mItem);
			mydiaochuAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	private void initIntent() {
		// 刷新数据
		listViewsearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				String label = DateUtils.formatDateTime(MyDiaoChuActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				listViewsearch.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDown = true;
				mPage = "1";
				Diaochu();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				isDown = false;
				// The page string is parsed, incremented and turned back into a string, for
				// example "1" becomes "2".
				mPage = "" + (Integer.valueOf(mPage) + 1);
				Diaochu();
			}
		});
	}

	private void initActivity() {
	}

}
