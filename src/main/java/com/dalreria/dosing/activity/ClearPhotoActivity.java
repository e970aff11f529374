/*
 * Shows a grid of photos for a task and link passed in the Intent, fetched once when the screen
 * opens. The boolean Type extra selects one of two server endpoints and the matching title, and a
 * non-empty list in the response replaces the grid adapter's contents. The activity registers with
 * the default EventBus in onCreate and unregisters in onDestroy, and any UIEvent posted while it
 * is registered closes it.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.ClearPhotoAdapter;
import com.dalreria.dosing.model.ClearPhoto;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearPhotoActivity extends Activity {

	private NavigationBar mNavBar;
	private PullToRefreshGridView gridView;
	private ClearPhotoAdapter mClearPhotoAdapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it the bus would keep a reference to
		// the destroyed activity and go on delivering events to it.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted UIEvent; the event's contents are
	 * ignored and the screen simply finishes.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.s = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clearphoto);
		EventBus.getDefault().register(this);// 接收广播方法
		initNavigationBar();
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		mClearPhotoAdapter = new ClearPhotoAdapter(this);

		gridView.getRefreshableView().setAdapter(mClearPhotoAdapter);
		// Pulling is turned off, so the grid only shows the single load started below.
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		String Taskid = getIntent().getStringExtra("Taskid");
		String Linkid = getIntent().getStringExtra("Linkid");
		boolean Type = getIntent().getBooleanExtra("Type",false);
		// Type defaults to false when absent, choosing getClearPhoto.do, while true chooses
		// getTotalClearPhoto.do; the title set in either branch overrides the one from
		// initNavigationBar.
		if (!Type) {
			getClearPhoto("getClearPhoto.do", Taskid, Linkid);
			mNavBar.setTitle("清画");
		} else {
			getClearPhoto("getTotalClearPhoto.do", Taskid, Linkid);
			mNavBar.setTitle("总清画");
		}

	}

	/**
	 * 初始化标题
	 */
	private void initNavigationBar() {
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("清画");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// 1 = left (back) button
				if (button == 1) {
					finish();
				}
			}
		});
	}

	/**
	 * 获取清画，获取总清画
	 * 
	 * @param fun
	 * @param Taskid
	 * @param Linkid
	 */
	private void getClearPhoto(String fun, String Taskid, String Linkid) {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setTaskid(Taskid);
		mModel.setLinkid(Linkid);
		// fun is appended directly to the server base address, so it must be a bare endpoint name
		// such as getClearPhoto.do.
		HttpUtil.get(Config.ServerIP + fun,
				new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
						this, new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									if (!response.isNull("retcode")) {
										String pcode = response
												.getString("retcode");
										if (pcode.equals("1")) {
											ClearPhoto mClearPhoto = new Gson()
													.fromJson(
															response.getString("result"),
															new TypeToken<ClearPhoto>() {
															}.getType());
											// The adapter is updated only when the parsed object
											// has a non-empty list; a null object, null list or
											// empty list shows the no-data toast and leaves any
											// earlier items in place.
											if (mClearPhoto != null
													&& mClearPhoto.getList() != null
													&& mClearPhoto.getList()
															.size() > 0) {
												mClearPhotoAdapter
														.setListItems(mClearPhoto
																.getList());
												mClearPhotoAdapter
														.notifyDataSetChanged();
											} else {
												Utils.ToastShort(
														ClearPhotoActivity.this,
														"暂无数据".toString());
											}
										} else {
											// A retcode other than "1" shows the server's message;
											// a missing message field makes getString throw a
											// JSONException, which is caught below.
											Utils.ToastShort(
													ClearPhotoActivity.this,
													response.getString(
															"message")
															.toString());
										}
									} else {
										// An absent or JSON-null retcode is treated as a data
										// error rather than as an empty result.
										Utils.ToastShort(
												ClearPhotoActivity.this,
												"数据异常请稍后重试".toString());
									}
								} catch (JSONException e) {
									Utils.ToastShort(ClearPhotoActivity.this,
											"数据异常请稍后重试".toString());
								}
							}

							@Override
							public void onFailure(String error, String message) {
								// Failure only delegates to the base handler; with pulling
								// disabled there is no refresh state to end.
								super.onFailure(error, message);
							}
						}));
	}

}
