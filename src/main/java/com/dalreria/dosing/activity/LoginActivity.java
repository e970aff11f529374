/*
 * Logs a user in with a phone number and password, then stores the server's profile reply in the
 * App singleton. Input is checked locally before a JSON request is sent to the login endpoint.
 * While the screen is visible, a Baidu location client writes the latest latitude and longitude
 * into App, and the login request reads them back from there. The "LoginType" and "Error_3" intent
 * extras decide where a successful login leads and how the Back key behaves. Phone numbers saved
 * by earlier logins feed the phone field's drop-down.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Debug;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.LoginModel;
import com.dalreria.dosing.model.ObjectModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.CheckUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields declared further down (LoginType, isError_3, mLocClient, myListener, gson) are instance
 * fields like those above; their position in the file does not change initialization order
 * relative to onCreate.
 */
public class LoginActivity extends Activity {
	private NavigationBar mNavBar;
	private AutoCompleteTextView mPhoneEditText;
	private EditText mPassEditText;
	private TextView mLogTextView, findpswTextView, regTextView;
	private BroadcastReceiver mBroadcastReceiver;
	private ImageView loginlistview;

	/**
	 * The receiver exists only after a successful login has called registerBoradcastReceiver,
	 * hence the null check; stopMethodTracing ends the trace started in onCreate.
	 */
	@Override
	protected void onDestroy() {
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
		android.os.Debug.stopMethodTracing();
	}

	/**
	 * The receiver reacts only to the "LOGIN" action and returns without doing anything else; it
	 * is created and registered from the login success path just before that action is broadcast.
	 */
	public void registerBoradcastReceiver() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("LOGIN")) {
					return;
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("LOGIN");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Null or empty means "open MainActivity after login"; any other value is handed to App after
	 * login and forwarded to RegActivity.
	 */
	private String LoginType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.s = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Tracing runs until onDestroy stops it.
		android.os.Debug.startMethodTracing("LoginActivity");

		LoginType = getIntent().getStringExtra("LoginType");
		mPhoneEditText = (AutoCompleteTextView) findViewById(R.id.phoneEditText);
		loginlistview = (ImageView) findViewById(R.id.loginlistview);
		// The arrow image that opens the drop-down is shown only when at least one saved number
		// exists.
		String[] list = App.getInstance().getSPLoginUtil().getLgoinInfoList();
		if (list != null && list.length > 0) {
			ArrayAdapter<String> av = new ArrayAdapter<String>(LoginActivity.this, R.layout.login_item, list);
			mPhoneEditText.setAdapter(av);
			// With more than five entries the drop-down is capped at 200dp, for example 400px at
			// density 2.0.
			if (list.length > 5) {
				mPhoneEditText.setDropDownHeight(dip2px(this, 200));
			}
			loginlistview.setVisibility(View.VISIBLE);
			loginlistview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPhoneEditText.showDropDown();
				}
			});
		} else {
			loginlistview.setVisibility(View.GONE);
		}
		mPassEditText = (EditText) findViewById(R.id.passEditText);
		mLogTextView = (TextView) findViewById(R.id.LogTextView);
		findpswTextView = (TextView) findViewById(R.id.findpswTextView);
		regTextView = (TextView) findViewById(R.id.regTextView);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.login));
		mNavBar.setLeftBack();
		if (!TextUtils.isEmpty(LoginType)) {
			mNavBar.setLeftBack();
		}

		// When true, Back asks for confirmation and a successful login skips all navigation.
		isError_3 = getIntent().getBooleanExtra("Error_3", false);
		if (isError_3) {
			mNavBar.setLeftBack();
		}

		String mPhone = getIntent().getStringExtra("Phone");
		// Only an 11-character number is prefilled; anything else leaves the field empty.
		if (!TextUtils.isEmpty(mPhone) && mPhone.length() == 11) {
			mPhoneEditText.setText(mPhone);
		}

		// 注册 （极光推送）
		final String rid = JPushInterface.getRegistrationID(getApplicationContext()); // 获取极光Registration
																						// Id
		App.getInstance().setDeviceid(rid);
		// initListener uses the views found above, so it must run after the findViewById calls.
		initListener();

		/**
		 * 定位
		 */
		mLocClient = new LocationClient(this);

		// A fix is requested every 1000 ms with GPS on, in bd09ll coordinates; each fix overwrites
		// the position stored in App.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// Blocks typing a space into the password.
		setEditTextInhibitInputSpace(mPassEditText);

		regTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registration replaces this screen rather than stacking on it, and keeps the same
				// LoginType.
				Intent intent = new Intent(LoginActivity.this, RegActivity.class);
				intent.putExtra("LoginType", LoginType);
				startActivity(intent);
				LoginActivity.this.finish();
			}
		});

	}
	
	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 200dp at density
		// 1.5 gives 300.5, which becomes 300.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private boolean isError_3 = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is handled here; every other key goes straight to the superclass.
		if (keyCode == event.KEYCODE_BACK) {
			if (isError_3) {

				final ECAlertDialog buildAlert = new ECAlertDialog(LoginActivity.this);

				buildAlert.setTitle("提示信息");
				buildAlert.setMessage("是否退出当前登录?");
				buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Button 2 clears the SPUtil preferences, closes this screen and posts a UIEvent
				// with an empty string on the default EventBus.
				buildAlert.setButton(2, "退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						buildAlert.dismiss();
						App.getInstance().getSPUtil().clear();
						LoginActivity.this.finish();
						EventBus.getDefault().post(new UIEvent(""));
					}
				});
				buildAlert.show();
				// Returning true consumes Back so the screen stays until the user picks a button.
				return true;

			} else {
				// The activity is finished, and then the key still falls through to the
				// superclass.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Re-attaches the listener and restarts the client that onStop detached and stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (mLocClient != null) {
			mLocClient.registerLocationListener(myListener);
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
		}
	}

	@Override
	protected void onStop() {
		// 退出时销毁定位
		if (myListener != null) {
			mLocClient.unRegisterLocationListener(myListener);
		}
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		super.onStop();
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are skipped; coordinates are stored as strings built by concatenation.
			if (location == null)
				return;
			if (location != null) {
				App.getInstance().setLBS(location.getLatitude() + "", location.getLongitude() + "");
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public void setEditTextInhibitInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {

			// Returning "" drops an insertion equal to a single space; returning null accepts the
			// input unchanged.
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.equals(" "))
					return "";
				return null;
			}
		};
		// setFilters replaces any filters the field already had.
		editText.setFilters(new InputFilter[] { filter });
	}

	private Gson gson = new Gson();

	private void initListener() {

		mLogTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String phone = mPhoneEditText.getText().toString();
				String pwd = mPassEditText.getText().toString();
				// Checks run in order: empty fields, phone format and length, password length 6 to
				// 12, special characters, then letters and digits. The first failing check shows
				// its toast and stops. For example, "abc12" has length 5 and gets the length
				// message.
				if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
					Utils.ToastShort(LoginActivity.this, "用户名或密码不能为空");
				} else {
					if (CheckUtil.isMobileNO(phone) && phone.length() == 11) {
						if (pwd.length() > 5 && pwd.length() < 13) {

							// One character class of ASCII and full-width punctuation plus a
							// space; find() rejects the password if any one such character appears
							// anywhere in it.
							String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
							Pattern p = Pattern.compile(regEx);
							Matcher m = p.matcher(pwd);
							if (m.find()) {
								Utils.ToastShort(LoginActivity.this, "不能输入特殊字符");
							} else {
								if (!Utils.isLetterDigit(pwd)) {
									Utils.ToastShort(LoginActivity.this, "密码为数字与大小写字母的组合");
								} else {
									ObjectModel mModel = new ObjectModel();
									mModel.setPhone(phone);
									mModel.setDevicetype(3);
									// The coordinates come from the last location fix stored in
									// App, so they reflect whatever the listener last wrote.
									mModel.setLbsx(App.getInstance().getY());
									mModel.setLbsy(App.getInstance().getX());
									mModel.setDeviceid(App.getInstance().getDeviceId_2());
									mModel.setPassword(pwd);
									Login(mModel);
								}
							}

						} else {
							Utils.ToastShort(LoginActivity.this, "密码为6-12位,请重新输入");
						}
					} else {
						Utils.ToastShort(LoginActivity.this, "请输入合法的手机号");
					}
				}
			}
		});

		findpswTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, FindPswActivity.class);
				intent.putExtra("title", "找回密码");
				startActivity(intent);
			}
		});

		// Button 1 of the navigation bar closes the screen.
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				if (button == 1) {
					LoginActivity.this.finish();
				}
			}
		});
	}

	private void Login(ObjectModel mModel) {

		// The model is serialized with Gson and passed as the request body string to the login URL
		// in Config.
		CopyOfHttpUtil.get(Config.login, new Gson().toJson(mModel).toString(),
				new LoadJsonHttpResponseHandler(this, true, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// A missing or null retcode shows the network toast. Only "1" counts
							// as success; any other code shows the server's "message".
							if (response.isNull("retcode")) {
								Utils.ToastShort(LoginActivity.this, "登录失败,请检查网络");
							} else {

								if (response.getString("retcode").equals("1")) {
									LoginModel mLoginModel = gson.fromJson(response.toString(),
											new TypeToken<LoginModel>() {
											}.getType());
									// A parsed reply with no result object ends silently, with no
									// toast and the screen left open.
									if (mLoginModel != null && mLoginModel.getResult() != null) {
										// Remembering the phone makes it appear in the drop-down
										// on later visits.
										App.getInstance().getSPLoginUtil().setLgoinInfoItem(mLoginModel.getResult().getPhone());
										App.getInstance().setLogininfo(mLoginModel.getResult());
										App.getInstance().setUserId(mLoginModel.getResult().getUserid());
										// The password comes from the request model, because the
										// reply does not carry one.
										App.getInstance().setPwd(mModel.getPassword());
										App.getInstance().setTokenId(mLoginModel.getResult().getTokenid());
										App.getInstance().setUserName(mLoginModel.getResult().getUsername());
										App.getInstance().setAvatar(mLoginModel.getResult().getAvatar());
										App.getInstance().setPhone(mLoginModel.getResult().getPhone());
										App.getInstance().setUsertype(mLoginModel.getResult().getUsertype());
										App.getInstance().setActive(mLoginModel.getResult().getActive());
										App.getInstance().setAccount(mLoginModel.getResult().getAccount());
										App.getInstance().setNickname(mLoginModel.getResult().getNickname());
										App.getInstance().setIswork(mLoginModel.getResult().getIswork());
										App.getInstance().setGiftcode(mLoginModel.getResult().getGiftcode());
										App.getInstance().setInvitnum(mLoginModel.getResult().getInvitnum());

										// With LoginType set, nothing is opened; the type is
										// recorded in App, "Main_Mission" also sets missionsc to
										// "ok", and finish returns to the previous screen.
										if (!isError_3) {
											if (TextUtils.isEmpty(LoginType)) {
												Intent intent = new Intent(LoginActivity.this, MainActivity.class);
												intent.putExtra("isLogin", true);
												startActivity(intent);
											} else {
												App.getInstance().setLoginType(LoginType);

												if (LoginType.equals("Main_Mission")) {
													App.getInstance().setMissionsc("ok");
												}
											}
										}

										// The receiver is registered before sending so it exists
										// when "LOGIN" is broadcast; onDestroy unregisters it.
										registerBoradcastReceiver();
										Intent mIntent = new Intent("LOGIN");
										LoginActivity.this.sendBroadcast(mIntent);

										LoginActivity.this.finish();

									}
								} else {
									Utils.ToastShort(LoginActivity.this, response.getString("message"));
								}

							}
						} catch (JSONException e) {
							// Raised by getString when retcode or message cannot be read.
							Utils.ToastShort(LoginActivity.this, "登录失败,请检查网络");
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// Any request failure clears both fields, so the user has to type the
						// credentials again.
						mPhoneEditText.setText("");
						mPassEditText.setText("");
					}

				}));
	}

}
