/*
 * Lists the evaluation for one task, identified by the Taskid extra, in a pull-to-refresh list.
 * onCreate sets up the navigation bar, the list and its adapter, then the listeners, and fires the
 * first request. Pulling down resets mPage to 1 and pulling up increments it before each new
 * request. Each successful response parses one Comment from the result field and replaces the
 * adapter's contents with it, and both the success and failure callbacks end the refresh
 * animation.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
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
import com.dalreria.dosing.adapter.CommAdapter;
import com.dalreria.dosing.model.Comment;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLogActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	/**
	 * Page number changed by the pull listeners; it starts at 1.
	 */
	int mPage = 1;
	int mRows = 30;
	private PullToRefreshListView listView;
	/**
	 * True after a pull-down and on first load, false after a pull-up.
	 */
	boolean isDown = true;
	private CommAdapter mCommAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.s = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_log);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("查看评价");
		mNavBar.setLeftBack();
		initIntent();
		// initActivity has to run before initListener, because the listener code calls listView,
		// which is only assigned in initActivity.
		initActivity();
		initListener();
		getTaskBackComment();
	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// 1 = left (back) button, 3 = right button
				if (button == 1) {
					finish();
				} else if (button == 3) {
					Intent intent = new Intent(CheckLogActivity.this, MainCommentActivity.class);
					startActivity(intent);
				}
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull-down header with the current date and time in abbreviated form
				// before reloading from page 1.
				String label = DateUtils.formatDateTime(CheckLogActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDown = true;
				mPage = 1;
				getTaskBackComment();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = false;
				// Each pull-up advances the page by one, so three pulls after a fresh load move
				// mPage from 1 to 4.
				mPage = mPage + 1;
				getTaskBackComment();
			}
		});
	}

	private void initIntent() {

	}

	private void initActivity() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		mCommAdapter = new CommAdapter(this);
		listView.getRefreshableView().setAdapter(mCommAdapter);
	}

	/**
	 * 获取评价信息
	 */
	private void getTaskBackComment() {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		// The task id arrives as the Taskid extra and is sent as the link id; a missing extra
		// leaves it null.
		mModel.setLinkid(getIntent().getStringExtra("Taskid"));
		HttpUtil.get(Config.ServerIP + "getTaskBackComment.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							if (!response.isNull("retcode")) {
								String pcode = response.getString("retcode");
								// A retcode of "1" means the result field holds one Comment
								// object; any other retcode shows the server's message field as a
								// long toast.
								if (pcode.equals("1")) {
									Comment mProjectFramediaItem = (Comment) new Gson().fromJson(
											response.getString("result"), new TypeToken<Comment>() {
											}.getType());
									if (mProjectFramediaItem != null) {
										List<Comment> lit = new ArrayList<Comment>();
										// The single Comment is wrapped in a new list, so each
										// successful response replaces whatever the adapter showed
										// before rather than appending to it.
										lit.add(mProjectFramediaItem);
										mCommAdapter.setListItems(lit);
										mCommAdapter.notifyDataSetChanged();
									} else {
										Utils.ToastLong(CheckLogActivity.this, "没有查询到相关数据");
									}
								} else {
									Utils.ToastLong(CheckLogActivity.this, response.getString("message"));
								}
							} else {
								// A missing or JSON-null retcode is reported as no data found.
								Utils.ToastLong(CheckLogActivity.this, "没有查询到相关数据");
							}
						} catch (JSONException e) {
							Utils.ToastShort(CheckLogActivity.this, "数据异常请稍后重试".toString());
						}
						// Runs after every handled outcome, including a JSONException, so the pull
						// indicator stops even when parsing fails.
						listView.onRefreshComplete();
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// Failure must also end the refresh, or the list would stay in its loading
						// state.
						listView.onRefreshComplete();
					}
				}));
	}
}
