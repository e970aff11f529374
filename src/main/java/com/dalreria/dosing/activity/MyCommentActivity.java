/*
 * Shows the signed-in user's comments as a paged list with pull-to-refresh. It follows the same
 * flow as the collection screen: onCreate builds the list and listeners, then loads page 1 from
 * getMyComment.do. A pull-down sets isDown and resets mPage to 1, so the rows are replaced. A
 * pull-up advances mPage, and the rows are appended. Tapping a comment opens the detail screen for
 * that comment's fid.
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
import com.dalreria.dosing.adapter.MyCommentAdapter;
import com.dalreria.dosing.model.CommentItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.ObjectComment;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends FragmentActivity {

	/* 导航栏 */
	private NavigationBar mNavBar;

	/* ListView */
	private PullToRefreshListView listView;

	/* 评论的Adapter */
	private MyCommentAdapter mMyCommentAdapter;

	/**
	 * 1-based page sent to the server; it is reset by a pull-down, raised by a pull-up, and
	 * lowered again when a pull-up fails or brings no rows.
	 */
	int mPage = 1;

	/**
	 * Rows per page; the adapter count check after loading treats more than 9 rows as one full
	 * page.
	 */
	int mRows = 10;

	/**
	 * Set by the refresh listener before each request; the response callback reads it to choose
	 * between replacing and appending rows.
	 */
	boolean isDown = true;

	private List<CommentItem> mInfoItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("我的评论");
		mNavBar.setLeftBack();

		initIntent();
		// The list view and its adapter must exist before initListener attaches callbacks to them.
		initActivity();
		initListener();
		getComment();
	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int button) {
				// Code 1 finishes the screen and code 3 starts MainCommentActivity; other codes do
				// nothing.
				if (button == 1) {
					finish();
				} else if (button == 3) {
					Intent intent = new Intent(MyCommentActivity.this, MainCommentActivity.class);
					startActivity(intent);
				}
			}
		});

		// 刷新数据
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				String label = DateUtils.formatDateTime(MyCommentActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDown = true;
				mPage = 1;
				getComment();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				isDown = false;
				// Example: with page 3 loaded, a pull-up asks for page 4; if that request fails,
				// mPage drops back to 3.
				mPage = mPage + 1;
				getComment();
			}
		});

		// 点击Item
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TaskFramediaItem mItem = new TaskFramediaItem();
				mItem.setUppicurl("");
				// Subtracting one skips the header row the refreshable list places before the
				// adapter's items; the comment's fid becomes the detail item's tfid.
				mItem.setTfid(mMyCommentAdapter.getItem(position - 1).getFid());
				Intent intent = new Intent(MyCommentActivity.this, MainPointDetailsActivity.class);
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

		mMyCommentAdapter = new MyCommentAdapter(MyCommentActivity.this);

		// The adapter is set on the wrapped ListView, not on the pull-to-refresh widget itself.
		listView.getRefreshableView().setAdapter(mMyCommentAdapter);
	}

	private void getComment() {

		// 获取我的评论列表
		MissionParams mModel = new MissionParams();
		// User id, token and paging come from App and the paging fields, and are sent as a
		// Gson-serialised JSON body.
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		HttpUtil.get(Config.ServerIP + "getMyComment.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(MyCommentActivity.this, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);

				ObjectComment mObjectComment;
				boolean loaded = false;

				try {
					// Only a retcode of "1" is parsed; otherwise the server's message field is
					// shown.
					if (response.getString("retcode").equals("1")) {
						mObjectComment = new Gson().fromJson(response.getString("result"), new TypeToken<ObjectComment>() {
						}.getType());
						// A null result, null list or empty list shows a no-data toast and leaves
						// loaded false.
						if (mObjectComment != null && mObjectComment.getList() != null && mObjectComment.getList().size() > 0) {
							if (isDown) {
								mMyCommentAdapter.setListItems(mObjectComment.getList());
							} else {
								mMyCommentAdapter.addList(mObjectComment.getList());
							}
							mMyCommentAdapter.notifyDataSetChanged();
							loaded = true;

							// A count above 9 means at least a full first page, so pull-up loading
							// is switched on as well.
							if (mMyCommentAdapter.getCount() > 9) {
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							Utils.ToastLong(MyCommentActivity.this, "没有查询到相关数据");
						}
					} else {
						Utils.ToastLong(MyCommentActivity.this, response.getString("message"));
					}
				} catch (JSONException e) {
					// A missing retcode, result or message field throws and lands here with a
					// fixed short toast.
					Utils.ToastShort(MyCommentActivity.this, "\u6570\u636e\u5f02\u5e38\u8bf7\u7a0d\u540e\u91cd\u8bd5".toString());
				}
				// A pull-up that brought no rows gives its page back so the next pull-up asks again.
				if (!loaded && !isDown) {
					mPage = mPage - 1;
				}
				// Called on every success path, so the refresh indicator always stops.
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// A failed pull-up returns its page number; a pull-down keeps page 1.
				if (!isDown) {
					mPage = mPage - 1;
				}
				listView.onRefreshComplete();
			}
		}));

	}
}
