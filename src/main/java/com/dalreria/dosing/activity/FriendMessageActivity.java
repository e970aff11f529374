/*
 * Shows the member's friends. onCreate sets up the navigation bar and an empty FriendAdapter list,
 * then getMyFriend sends the stored member id and token to getMyFriend.do. On success the
 * response's result is parsed with Gson into a UserModel, and each item's member replaces the
 * adapter's rows. Otherwise the server's message or a generic error is shown as a toast.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.FriendAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.UserModel;
import com.dalreria.dosing.model.UserModelItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表: the member's friends from getMyFriend.do.
 */
public class FriendMessageActivity extends Activity {
	private NavigationBar mNavBar;
	private ListView listView;
	private FriendAdapter mFriendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_message);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("好友列表");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// Only button 1 closes the screen; other buttons are ignored.
				if (button == 1) {
					finish();
				}
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		mFriendAdapter = new FriendAdapter(this);
		listView.setAdapter(mFriendAdapter);
		getMyFriend();
	}

	private void getMyFriend() {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		// The id and token reach HttpUtil as one Gson JSON string.
		HttpUtil.get(Config.ServerIP + "getMyFriend.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// A retcode of "1" means success. A response without retcode, result
							// or message throws JSONException and ends in the catch.
							if (response.getString("retcode").equals("1")) {
								UserModel mUserModel = new Gson().fromJson(response.getString("result"), UserModel.class);
								// Old rows are removed first, so the list holds only this
								// response's friends; a null model or list leaves it empty.
								mFriendAdapter.removeItems();
								if (mUserModel != null && mUserModel.getList() != null) {
									for (UserModelItem item : mUserModel.getList()) {
										mFriendAdapter.addItem(item.getMember());
									}
								}
								mFriendAdapter.notifyDataSetChanged();
							} else {
								Utils.ToastShort(FriendMessageActivity.this, response.getString("message"));
							}
						} catch (JSONException e) {
							Utils.ToastShort(FriendMessageActivity.this, "数据异常请稍后重试");
						}
					}
				}));
	}
}
