/*
 * Lists the current user's messages stored in the local database, and meanwhile logs the device
 * into the cloud messaging SDK. getMemberRly fetches the messaging account and password, and
 * loginRly hands them to the SDK and starts a forced login. The SDK's connect broadcast arrives at
 * InternalReceiver. On success, handleReceiver syncs profile and offline messages, unregisters the
 * receiver, stores the account in App and only then lets list rows open a chat. getMyFriend runs
 * alongside it: it registers each friend as a local contact and stores their ftype values in App.
 * Any UIEvent posted on EventBus closes the screen, and App's notification flag is off while the
 * screen exists.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.MessageAdapter;
import com.dalreria.dosing.dao.MessageInfo;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.RlyModel;
import com.dalreria.dosing.model.UserModel;
import com.dalreria.dosing.model.UserModelItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;
import com.umeng.socialize.utils.Log;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import de.greenrobot.event.EventBus;

import im.CCPAppManager;
import im.ClientUser;
import im.IMChattingHelper;
import im.IMConfig;
import im.IMessageSqlManager;
import im.SDKCoreHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  消息
 */
public class MyMessageActivity extends Activity {
	private ListView listview;
	private String mVoipaccount = "";
	private MessageAdapter mMessageAdapter;
	/**
	 * getMyFriend sends these values unchanged, so the friend request always asks for page 1 with
	 * 10 rows.
	 */
	int mPage = 1;
	int mRows = 10;
	boolean isDown = true;

	/**
	 * onEventMainThread eventbus
	 */
	public void onEventMainThread(UIEvent event) {
		// Every UIEvent closes this screen; the event's contents are not examined.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		// Paired with the unregister in onDestroy, so the screen stops receiving events once it is
		// destroyed.
		EventBus.getDefault().register(this);
		initNavigationBar();
		listview = (ListView) findViewById(R.id.listview);
		mMessageAdapter = new MessageAdapter(this);
		listview.setAdapter(mMessageAdapter);
		
		// Without a user id the database is not queried and only the empty-message toast is shown.
		if(!TextUtils.isEmpty(App.getInstance().getUserId_2())){
			List<MessageInfo> list = DBHelper.getInstance(MyMessageActivity.this).getMessageInfoList(App.getInstance().getUserId_2());
			if(list.size() > 0){
				List<MessageInfo> list2 = new ArrayList<MessageInfo>();
				// Copies the rows in reverse, so [m1, m2, m3] is shown as [m3, m2, m1] and the
				// last row returned by the database appears at the top.
				for (int i = list.size()-1; i >=0; i--) {
					list2.add(list.get(i));
				}
				//本地读取信息
				mMessageAdapter.setData(list2);
				mMessageAdapter.notifyDataSetChanged();
			}else{
				Utils.ToastShort(MyMessageActivity.this,"暂无消息");
			}
		}else{
			Utils.ToastShort(MyMessageActivity.this,"暂无消息");
		}
		// The receiver also gets the kick-off action, which registerReceiver always adds.
		registerReceiver(new String[] { "com.yuntongxun.Intent_Action_SDK_CONNECT" });
		// getMemberRly and getMyFriend are started back to back, and their responses may arrive in
		// either order.
		getMemberRly();
		//获取好友
		getMyFriend();

	}

	private void initNavigationBar() {
		NavigationBar mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("我的消息");
		mNavBar.setLeftBack();
		mNavBar.setRightText("好友列表");
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				if (button == 1) {
					finish();
				}else if(button == 3){
					Intent intent2 = new Intent(MyMessageActivity.this, FriendMessageActivity.class);
					startActivity(intent2);
				}
			}
		});
	}


	// 登录云通讯 初始化SDK参数，登录
	private void loginRly(String voipaccount,String voippwd) {
		// Kept so handleReceiver can store this account in App once the connect broadcast reports
		// success.
		mVoipaccount = voipaccount;
		ClientUser clientUser = new ClientUser(voipaccount);
		clientUser.setAppKey(IMConfig.appkey);
		clientUser.setAppToken(IMConfig.token);
		clientUser.setLoginAuthType(ECInitParams.LoginAuthType.PASSWORD_AUTH);
		clientUser.setPassword(voippwd);
		// 设置SDK 登入参数,SDKCoreHelper 初始化方法中会用的
		CCPAppManager.setClientUser(clientUser);
		SDKCoreHelper.init(MyMessageActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
	}

	/**
	 * 处理SDK意图广播回调
	 */
	protected void handleReceiver(Context context, Intent intent) {
		if (null == intent)
			return;
		// A kick-off closes the screen. The rest of the method has no effect for this action
		// because it only handles the connect action.
		if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
			// 账号异地登陆
			finish();
		}
		// Defaults to -1 when the broadcast carries no error code.
		int error = intent.getIntExtra("error", -1);
		if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
			// 判断当前是否已经登录成功
			if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
				IMChattingHelper.getInstance().getPersonInfo();
				checkOffineMessage();
				// Unregistering here and clearing the field stops onDestroy from unregistering the
				// same receiver again, which Android rejects with an IllegalArgumentException.
				unregisterReceiver(internalReceiver);
				 internalReceiver = null;
				 App.getInstance().setVoipaccount(
				 mVoipaccount);
				 // Row clicks are attached only after a successful login, so before that, tapping
				 // a message does nothing.
				 setOnItemListClick();
			} else if (intent.hasExtra("error") && 100 != error) {
				if (error == -1) {
					Utils.ToastShort(MyMessageActivity.this,"请检查登录参数是否正确[" + error + "]");
				}
				Utils.ToastShort(MyMessageActivity.this,"登录失败,请稍后重试[" + error + "]");
			}
		}
	}

	private InternalReceiver internalReceiver;

	private void setOnItemListClick() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked row is not consulted; every row starts the same chat action, titled
				// with the app name.
				CCPAppManager.startChattingAction(MyMessageActivity.this, "VOIP_ACCOUNT_PLACEHOLDER", getString(R.string.app_name));
			}
		});
	}

	/**
	 * 补发离线消息
	 */
	private void checkOffineMessage() {
		// Runs only while connected. After a 1000 ms delay on an SDK thread, it retries failed
		// message downloads when the offline sync has not finished.
		if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			ECHandlerHelper handlerHelper = new ECHandlerHelper();
			handlerHelper.postDelayedRunnOnThead(new Runnable() {
				public void run() {
					// 下载离线消息
					boolean result = IMChattingHelper.isSyncOffline();
					if (!result) {
						ECHandlerHelper.postRunnOnUI(new Runnable() {
							public void run() {
							}
						});
						IMChattingHelper.checkDownFailMsg();
					}
				}
			}, 1000);
		}
	}

	/**
	 * A null array registers nothing. Otherwise the kick-off action is always added to the given
	 * actions, and the existing receiver instance is reused if there is one.
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (null == actionArray)
			return;
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
		for (String action : actionArray) {
			intentfilter.addAction(action);
		}
		if (internalReceiver == null) {
			internalReceiver = new InternalReceiver();
		}
		registerReceiver(internalReceiver, intentfilter);
	}

	/**
	 * 获取推送账号
	 */
	private void getMemberRly() {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		HttpUtil.get(Config.ServerIP + "getMemberRly.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(MyMessageActivity.this, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// A missing retcode, or any value other than "1", shows the server's message.
					// If "message" is also missing, getString throws and the generic data-error
					// toast is shown instead.
					if(!response.isNull("retcode")){
					if (response.getString("retcode").equals("1")) {
						RlyModel mRlyModel = new Gson().fromJson(response.getString("result").toString(), new TypeToken<RlyModel>() {
						}.getType());
						if (mRlyModel != null) {
							// Both the account and the password must be non-empty before a login
							// is attempted.
							if (!TextUtils.isEmpty(mRlyModel.getVoipaccount()) && !TextUtils.isEmpty(mRlyModel.getVoippwd())) {
								SetingActivity.release();
								//登录推送账号
								loginRly(mRlyModel.getVoipaccount(), mRlyModel.getVoippwd());
							} else {
								Utils.ToastShort(MyMessageActivity.this,"登录参数异常");
							}
						}
					} else {
						Utils.ToastShort(MyMessageActivity.this,response.getString("message").toString());
					}
				}else{
					   Utils.ToastShort(MyMessageActivity.this,response.getString("message").toString());
				  }
				} catch (JSONException e) {
					Utils.ToastShort(MyMessageActivity.this,"数据异常请稍后重试".toString());
				}

			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}
		}));
	}
	
	/**
	 * 我的好友
	 */
	private void getMyFriend() {
		// App's ftype is cleared before every friend request, whatever the response turns out to
		// be.
		App.getInstance().setFtype("");
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setRows(mRows);
		mModel.setPage(mPage);
		HttpUtil.get(Config.ServerIP + "getMyFriend.do?SYS_TYPE=ANDROID",
				new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
						MyMessageActivity.this, new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									if(!response.isNull("retcode")){
									  if (response.getString("retcode").equals("1")) {
										UserModel mUserModel = new Gson().fromJson(response.getString("result").toString(), new TypeToken<UserModel>() {
										}.getType());
										if (mUserModel != null && mUserModel.getList() != null && mUserModel.getList().size() > 0) {
											List<UserModelItem> mList = mUserModel.getList();
											List<String> type = new ArrayList<String>();
											for (int i = 0; i < mList.size(); i++) {
												// Each friend's messaging account, nickname and
												// avatar are saved as a contact. Their ftype is
												// collected at the same index, so type lines up with
												// mList; add(i, …) here always appends, since i
												// equals the list's current size.
												String mForm =  mList.get(i).getRly().getVoipaccount(); 
												String mName = mList.get(i).getMember().getNickname();
												String mIcon = mList.get(i).getMember().getAvatar();
												IMessageSqlManager.checkContact(mForm, mName, mIcon);
												String ftype = mList.get(i).getFtype();
												type.add(i, ftype);
											}
											// Replaced only when at least one friend was returned;
											// otherwise App keeps its previous list.
											App.getInstance().setMList(type);
											Log.e("tagss", type+"  4");
										}
									} else {
										  Utils.ToastShort(MyMessageActivity.this,response.getString("message").toString());
									}
								  }else{
									  Utils.ToastShort(MyMessageActivity.this,response.getString("message").toString());
								   }
								} catch (JSONException e) {
									Utils.ToastShort(MyMessageActivity.this,"数据异常请稍后重试".toString());
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
							}
						}));
	}

	private class InternalReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			handleReceiver(context, intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Notifications are suppressed while this screen is shown. They are turned back on only in
		// onDestroy, not when the screen is paused.
		App.getInstance().setShowNotification(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is null here once a successful connect has already unregistered the receiver.
		if (null != internalReceiver) {
			unregisterReceiver(internalReceiver);
		}
		App.getInstance().setShowNotification(true);
		EventBus.getDefault().unregister(this);
	}
}
