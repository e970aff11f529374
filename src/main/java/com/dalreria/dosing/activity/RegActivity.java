/*
 * Runs phone-number registration: the user requests an SMS code, types it with a password, accepts
 * the agreement and submits. sendcode records the phone in App and, on a good reply, keeps the
 * code in the Code field and in App as code|sendCodeTime. The next button checks the typed code
 * against that App value, or against Code when the App value is empty, before calling reg. A
 * 120-second timeCount gates repeat requests through isGetCode and relabels the send button.
 * Failure replies clear Code and the App value, and a successful registration opens LoginActivity
 * with the phone and the incoming LoginType.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.LoginModel;
import com.dalreria.dosing.model.ObjectModel;
import com.dalreria.dosing.model.RegModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.CheckUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends Activity {
	private TextView sendcodeTextView, nextTextView, regTextView, getcodeTextView,
			findpswTextView, dsshTextView;
	private NavigationBar mNavBar;
	private EditText mPhoneEditText;
	private EditText mPassEditText, passEditText;
	private TelephonyManager telephonyManager;
	/**
	 * Only the timer writes this flag: onTick sets it false and onFinish sets it true, so a new
	 * code can be requested only after the countdown ends or onFinish is called by hand.
	 */
	private boolean isGetCode = true;
	private Gson gson = new Gson();
	/**
	 * This is the last code the server returned on this screen. An empty string means no code is
	 * held.
	 */
	private String Code = "";
	private ECProgressDialog mPostingdialog;
	private ObjectModel mModel;
	private int mType;
	/**
	 * Wall-clock millis of the latest send request. It is appended to the stored code so the
	 * submit step can reject codes older than 120 seconds.
	 */
	private long sendCodeTime = 0;
	private CheckBox select_all;

	/**
	 * Cancelling stops further ticks from writing to this screen's views. Unregistering balances
	 * the register call in onCreate, so the bus keeps no reference to the finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mtimeCount.cancel();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any UIEvent posted on the bus closes this screen. EventBus calls this on the main thread
	 * because of its method name.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		EventBus.getDefault().register(this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneEditText = (EditText) this.findViewById(R.id.phoneEditText);
		getcodeTextView = (TextView) this.findViewById(R.id.getcodeTextView);
		passEditText = (EditText) this.findViewById(R.id.passEditText);
		sendcodeTextView = (TextView) this.findViewById(R.id.sendcodeTextView);
		select_all = (CheckBox) this.findViewById(R.id.select_all);
		dsshTextView = (TextView) this.findViewById(R.id.dsshTextView);
		nextTextView = (TextView) this.findViewById(R.id.nextTextView);
		mNavBar = (NavigationBar) this.findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.reg));
		mNavBar.setLeftBack();
		initActivity();
		initListener();
		setEditTextInhibitInputSpace(passEditText);
	}

	/**
	 * Replaces the field's filters with one that drops input equal to a single space. Returning
	 * null keeps other input as typed, and a multi-character chunk that contains spaces is not
	 * equal to " ", so it passes through unchanged.
	 */
	public void setEditTextInhibitInputSpace(EditText editText){  
		InputFilter filter = new InputFilter() {  
		    @Override  
		    public CharSequence filter(CharSequence source, int start, int end,  
		            Spanned dest, int dstart, int dend) {  
		        if (source.equals(" "))  return "";  
		        return null;  
		    }  
		};  
		
		editText.setFilters(new InputFilter[] {filter}); 
		
	}
	
	private void initActivity() {
		// The timer runs 120000 ms and ticks every 1000 ms, which matches the 120-second expiry
		// checked on submit.
		mtimeCount = new timeCount(120000, 1000);
	}

	/**
	 * The back key returns to LoginActivity, passing on the LoginType extra this screen was
	 * started with, then closes this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(RegActivity.this, LoginActivity.class);
			intent.putExtra("LoginType",
					getIntent().getStringExtra("LoginType"));
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int id) {
				// 1 is the left (back) button
				if (id == 1) {
					Intent intent = new Intent(RegActivity.this,
							LoginActivity.class);
					intent.putExtra("LoginType",
							getIntent().getStringExtra("LoginType"));
					startActivity(intent);
					finish();
				}
			}
		});
		sendcodeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// While a countdown runs, isGetCode is false and the request is refused with a
				// toast.
				if (isGetCode) {
					String phone = mPhoneEditText.getText().toString();
					// Unlike the submit check, this phone value is not trimmed, so surrounding
					// spaces make the 11-character test fail.
					if (TextUtils.isEmpty(phone)
							|| !CheckUtil.isMobileNO(phone)
							|| phone.length() != 11) {
						Utils.ToastShort(RegActivity.this, "手机号码输入有误");
					} else {
						// Code is cleared before the request, so a reply that never arrives leaves
						// no old code to match. The timestamp is taken now, so expiry counts from
						// the send and not from the reply.
						Code = "";
						sendCodeTime =System.currentTimeMillis();
						ObjectModel mModel = new ObjectModel();
						mModel.setPhone(mPhoneEditText.getText().toString());
						sendcode(mModel);
						mtimeCount.start();
					}
				} else {
					Utils.ToastShort(RegActivity.this, "验证码正在发送中,请稍后获取");
				}
			}
		});
		nextTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String phone = mPhoneEditText.getText().toString().trim();
				String getcd = getcodeTextView.getText().toString().trim();
				String paswd = passEditText.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Utils.ToastShort(RegActivity.this, "手机号码不能为空");
				} else if (!(CheckUtil.isMobileNO(phone)) || phone.length() != 11) {
					Utils.ToastShort(RegActivity.this, "请输入合法的手机号");
				} else if (TextUtils.isEmpty(getcd)) {
					Utils.ToastShort(RegActivity.this, "验证码不能为空");
				} else {
					// The App value takes precedence when it is set. It must be in code|millis
					// form, its code must match, and it must be no more than 120000 ms old. For
					// example, a code sent at 1000000 and submitted at 1125000 gives 125000 >
					// 120000 and is rejected. Only an empty App value falls back to comparing with
					// Code.
					String mCCode = App.getInstance().getRegCode();
					if (TextUtils.isEmpty(mCCode)) {
						if (TextUtils.isEmpty(Code)) {
							Utils.ToastShort(RegActivity.this, "验证码错误,请重新输入");
							return;
						} else if (!Code.equals(getcd)) {
							Utils.ToastShort(RegActivity.this, "验证码错误,请重新获取");
							return;
						}
					} else {
						// split takes a regex, so the pipe is escaped; a bare | would match the
						// empty string.
						String[] code_time = mCCode.split("\\|");
						if(code_time.length != 2){
							Utils.ToastShort(RegActivity.this, "验证码错误,请重新输入");
							return;
						}if (!getcd.equals(code_time[0])) {
							Utils.ToastShort(RegActivity.this, "验证码错误,请重新输入");
							return;
						}
						if (System.currentTimeMillis()
								- Long.parseLong(code_time[1]) > 120000) {
							Utils.ToastShort(RegActivity.this,
									"验证码过期失效,请重新获取验证码");
							return;
						}
					}

					if (TextUtils.isEmpty(paswd)) {
						Utils.ToastShort(RegActivity.this, "密码不能为空");
					} else if (paswd.length() > 5
							&& paswd.length() < 13) {
						// The character class lists ASCII and full-width punctuation plus a space.
						// A single match rejects the password before the letter-digit check runs.
						String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(paswd);
						if (m.find()) {
							Utils.ToastShort(RegActivity.this, "不能输入特殊字符");
						} else if (!Utils.isLetterDigit(paswd)) {
							Utils.ToastShort(RegActivity.this,
									"密码为数字与大小写字母的组合");
						} else if(!select_all.isChecked()){
							Utils.ToastShort(RegActivity.this,
									"请阅读并同意用户协议");
						}else{
							// The phone must equal the one recorded by sendcode, so a code fetched
							// for one number cannot register another. The untrimmed phone and
							// password are what get compared and sent.
							String checkphone = App.getInstance().getCheckPhone();
							if(checkphone.equals(mPhoneEditText.getText().toString())){
								ObjectModel mModel = new ObjectModel();
								mModel.setPhone(mPhoneEditText.getText().toString());
								mModel.setPassword(passEditText.getText().toString());
								mModel.setCheckcode(getcd);
								reg(mModel);
							}else{
								Utils.ToastShort(RegActivity.this, "手机号码与获取验证码的手机号码不一致");
							}
						}
					} else {
						Utils.ToastShort(RegActivity.this, "密码为6-12位,请重新输入");
					}
				}
			}

		});
		
		// Opens the agreement page in SetingAboutActivity, passing a title and a URL as extras.
		dsshTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity.this,
						SetingAboutActivity.class);
				intent.putExtra("Title","法律条款");
				intent.putExtra("Url", "http://www.service-host.example/appH5/agreement-app.html");
				startActivity(intent);
			}
		});

	}

	/**
	 * Records the phone before the request so the submit step can confirm the number has not
	 * changed. retcode "1" with a non-empty result stores the code with sendCodeTime; another
	 * retcode or an empty result clears it and resets the timer.
	 */
	private void sendcode(ObjectModel mModel) {
		App.getInstance().setCheckPhone(mModel.getPhone());
		CopyOfHttpUtil.get(Config.getCheckCode, new Gson().toJson(mModel),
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
								if (response.getString("retcode").equals("1")) {
									if (!response.isNull("result")
											&& !TextUtils.isEmpty(response
													.getString("result"))) {
										Code = response.getString("result");
										App.getInstance().setRegCode(Code+"|"+sendCodeTime);
										Utils.ToastShort(RegActivity.this,
												response.getString("message"));
									} else {
										Code = "";
										App.getInstance().setRegCode(Code);
										Utils.ToastShort(RegActivity.this,
												"验证码数据错误,请重试");
										// cancel alone does not run onFinish, so onFinish is
										// called by hand to set isGetCode back to true and restore
										// the button label at once.
										mtimeCount.cancel();
										mtimeCount.onFinish();
									}
								} else {
									Code = "";
									App.getInstance().setRegCode(Code);
									Utils.ToastShort(RegActivity.this,
											response.getString("message"));
									mtimeCount.cancel();
									mtimeCount.onFinish();
								}
							}
						} catch (JSONException e) {
							Code = "";
							App.getInstance().setRegCode(Code);
							Utils.ToastShort(RegActivity.this, "发送失败");
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Code = "";
						App.getInstance().setRegCode(Code);
					}

				}));
	}

	/**
	 * Nulling the dialog after dismissing it lets the next onStart in reg build a fresh one. A
	 * dialog that exists but is not showing is left as it is.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}

	/**
	 * Sends the registration and shows a progress dialog from onStart. Success needs retcode "1"
	 * in the raw JSON and retcode 1 in the parsed RegModel. The code is then cleared, the dialog
	 * dismissed, and LoginActivity opened with the phone and LoginType. A missing or non-"1" raw
	 * retcode, a null parse, a JSON error or a failed request also clears the code, so the next
	 * attempt needs a new one.
	 */
	private void reg(final ObjectModel mReg) {
		CopyOfHttpUtil.get(Config.regMember, new Gson().toJson(mReg),
				new LoadJsonHttpResponseHandler(this, false,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
								if (mPostingdialog == null) {
									mPostingdialog = new ECProgressDialog(
											RegActivity.this, "正在注册,请稍候...");
								}
								mPostingdialog.show();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									if (!response.isNull("retcode")) {
										if (response.getString("retcode")
												.equals("1")) {
											RegModel mRegModel = gson.fromJson(
													response.toString(),
													new TypeToken<RegModel>() {
													}.getType());
											if (mRegModel != null) {
												if (mRegModel.getRetcode() == 1) {
													Code = "";
													App.getInstance().setRegCode(
															Code);
													Utils.ToastShort(
															RegActivity.this,
															response.getString("message"));
													dismissPostingDialog();
													Intent intent = new Intent(
															RegActivity.this,
															LoginActivity.class);
													intent.putExtra("Phone",
															mReg.getPhone());
													intent.putExtra(
															"LoginType",
															getIntent()
																	.getStringExtra(
																			"LoginType"));
													startActivity(intent);
													finish();
												}
											} else {
												Code = "";
												App.getInstance().setRegCode(
														Code);
												dismissPostingDialog();
												Utils.ToastShort(
														RegActivity.this,
														"注册失败,请检查网络");
											}
										} else {
											Code = "";
											App.getInstance()
													.setRegCode(Code);
											dismissPostingDialog();
											Utils.ToastShort(RegActivity.this,
													response.getString("message"));
										}
									} else {
										Code = "";
										App.getInstance().setRegCode(Code);
										dismissPostingDialog();
										Utils.ToastShort(RegActivity.this,
												"注册失败,请检查网络");
									}
								} catch (JSONException e) {
									Code = "";
									App.getInstance().setRegCode(Code);
									dismissPostingDialog();
									Utils.ToastShort(RegActivity.this,
											"注册失败,请检查网络");
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								Code = "";
								App.getInstance().setRegCode(Code);
								Utils.ToastShort(RegActivity.this, "注册失败,请检查网络");
								dismissPostingDialog();
							}
						}));
	}

	/**
	 * Logs in with the given model. On retcode 1 it copies the returned user fields and the
	 * submitted password into App and closes the screen; otherwise it dismisses the dialog and
	 * shows a message.
	 */
	private void Login(final ObjectModel mModel) {
		CopyOfHttpUtil.get(Config.login, new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(this, true,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								LoginModel mLoginModel = gson.fromJson(
										response.toString(),
										new TypeToken<LoginModel>() {
										}.getType());
								if (mLoginModel != null) {
									if (mLoginModel.getRetcode() == 1) {
										App.getInstance()
												.setUserId(
														mLoginModel.getResult()
																.getUserid());
										App.getInstance().setPwd(
												mModel.getPassword());
										App.getInstance().setTokenId(
												mLoginModel.getResult()
														.getTokenid());
										App.getInstance()
												.setUserName(
														mLoginModel.getResult()
																.getUsername());
										App.getInstance()
												.setAvatar(
														mLoginModel.getResult()
																.getAvatar());
										App.getInstance().setPhone(
												mLoginModel.getResult()
														.getPhone());
										App.getInstance()
												.setUsertype(
														mLoginModel.getResult()
																.getUsertype());
										App.getInstance()
												.setActive(
														mLoginModel.getResult()
																.getActive());
										App.getInstance()
												.setAccount(
														mLoginModel.getResult()
																.getAccount());
										App.getInstance()
												.setNickname(
														mLoginModel.getResult()
																.getNickname());
										finish();
									} else {
										dismissPostingDialog();
										Utils.ToastShort(RegActivity.this,
												mLoginModel.getMessage()
														+ "登录失败");
									}
								} else {
									dismissPostingDialog();
									Utils.ToastShort(RegActivity.this,
											"登录失败,请检查网络");
								}
								dismissPostingDialog();
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								dismissPostingDialog();
							}
						}));
	}

	/**
	 * Drives the send button: each tick locks requests and shows the remaining seconds, and
	 * finishing unlocks requests.
	 */
	class timeCount extends CountDownTimer {

		public timeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			isGetCode = true;
			sendcodeTextView.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The flag is set on every tick rather than once at start, so a timer started again
			// after a manual onFinish locks the button on its first tick.
			isGetCode = false;
			// Integer division drops the fraction, so 59999 ms left shows 59.
			sendcodeTextView.setText("再次获取(" + millisUntilFinished / 1000 + ")");
		}
	}

	/**
	 * This is created in initActivity, which onCreate calls before any listener can start the
	 * timer.
	 */
	private timeCount mtimeCount;

}
