/*
 * A three-step Android screen for binding a bank card with a six-digit payment password: the first
 * panel (charLinearLayout), a phone-number and SMS-code panel, then a bank, card number and
 * password panel that posts everything to the server. The field tag holds the current step (1–3).
 * The back button, codesTextView and nextTextView switch panels, recolor TextView1–3 and reset the
 * code state according to it. A code returned by the server is kept in Code and, joined with its
 * send time, in App's pay code. Verification checks the App copy first and applies a two-minute
 * expiry. A two-minute countdown gates resending through isGetCode, and any UIEvent posted on the
 * EventBus closes the screen.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.ClearPhoto;
import com.dalreria.dosing.model.ClearPhotoItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.ObjectModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.CheckUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.dalreria.dosing.widgets.GridPasswordView;
import com.dalreria.dosing.widgets.NavigationBar;
import com.dalreria.xdialog.ECListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySetingActivity extends Activity implements OnClickListener {
	private LinearLayout charLinearLayout;
	private LinearLayout allLinearLayout;
	private NavigationBar mNavBar;// 标题栏
	private LinearLayout codeLinearLayout;
	private LinearLayout payLinearLayout;
	private EditText mPhoneEditText;// 手机号码
	/**
	 * Built in initActivity as 120,000 ms with 1,000 ms ticks; cancelled in onDestroy and whenever
	 * step 2 is re-entered.
	 */
	private timeCount mtimeCount;// 时间类
	/**
	 * True while a new code may be requested: onTick sets it false, and onFinish sets it back to
	 * true.
	 */
	private boolean isGetCode = true;
	private EditText getcodeTextView;
	private TextView sendcodeTextView;
	private TextView nextTextView;
	private TextView regTextView;
	private TextView codesTextView;
	private TextView TextView1;
	private TextView TextView2;
	private TextView TextView3;
	/**
	 * Current step, 1 to 3; the back button decides where to go by this value.
	 */
	private int tag = 1;

	private int mType;

	private ECProgressDialog mPostingdialog;

	private TextView seTextView;
	private EditText spTextView;
	private TextView mLogTextView;
	private TextView findpswTextView;
	private GridPasswordView gpvNormal;
	private Gson gson = new Gson();
	/**
	 * Code from the last successful send. It is cleared before each send, on every send error and
	 * whenever step 2 is re-entered. It is only checked when App holds no pay code.
	 */
	private String Code = "";
	/**
	 * Recorded when the send button is pressed, before the request. Because it is appended to
	 * App's pay code, the two-minute expiry counts from the click, not from the response.
	 */
	private long sendCodeTime = 0;

	/**
	 * Unregisters to balance the register in onCreate, and cancels the timer so onTick stops
	 * writing to this activity's views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mtimeCount != null) {
			mtimeCount.cancel();
		}
	}

	/**
	 * EventBus delivers any UIEvent on the main thread; the screen finishes whatever the event
	 * holds.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payset);
		EventBus.getDefault().register(this);
		TextView1 = (TextView) findViewById(R.id.TextView1);
		TextView2 = (TextView) findViewById(R.id.TextView2);
		TextView3 = (TextView) findViewById(R.id.TextView3);
		codesTextView = (TextView) findViewById(R.id.codesTextView);
		charLinearLayout = (LinearLayout) findViewById(R.id.charLinearLayout);
		allLinearLayout = (LinearLayout) findViewById(R.id.allLinearLayout);
		mPhoneEditText = (EditText) findViewById(R.id.phoneEditText);
		getcodeTextView = (EditText) findViewById(R.id.getcodeTextView);
		sendcodeTextView = (TextView) findViewById(R.id.sendcodeTextView);
		nextTextView = (TextView) findViewById(R.id.nextTextView);
		seTextView = (TextView) findViewById(R.id.seTextView);
		spTextView = (EditText) findViewById(R.id.spTextView);
		gpvNormal = (GridPasswordView) findViewById(R.id.gpv_normal);
		codeLinearLayout = (LinearLayout) findViewById(R.id.codeLinearLayout);
		payLinearLayout = (LinearLayout) findViewById(R.id.payLinearLayout);
		// Hidden on step 1; codesTextView shows it when moving to step 2.
		nextTextView.setVisibility(View.GONE);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		// A tap on the background reaches onClick, which hides the keyboard.
		findViewById(R.id.allLinearLayout).setOnClickListener(this);
		tag = 1;
		TextView1.setTextColor(getResources().getColor(R.color.red));
		TextView2.setTextColor(getResources().getColor(R.color.text_color));
		TextView3.setTextColor(getResources().getColor(R.color.text_color));
		mNavBar.setTitle("设置银行卡");
		mNavBar.setLeftBack();
		initIntent();
		initActivity();
		initListener();
	}

	private void initIntent() {
	}

	private void initActivity() {
		// 1000 * 60 * 2 = 120,000 ms, the same window as the 120000 expiry test in the verify
		// step; the one-second interval drives the countdown label.
		mtimeCount = new timeCount(1000 * 60 * 2, 1000);
	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int button) {

				switch (button) {

				// left (back) button
				case 1:
					// Step 1 closes the screen. Step 2 returns to step 1 and drops Code. Step 3
					// returns to step 2, relabels next as "验证", clears the phone and code inputs,
					// cancels the timer and re-allows sending, so a new code must be fetched.
					if (tag == 1) {
						finish();
					} else if (tag == 2) {
						charLinearLayout.setVisibility(View.VISIBLE);
						codeLinearLayout.setVisibility(View.GONE);
						payLinearLayout.setVisibility(View.GONE);
						nextTextView.setVisibility(View.GONE);
						Code = "";
						tag = 1;
						TextView1.setTextColor(getResources().getColor(
								R.color.red));
						TextView2.setTextColor(getResources().getColor(
								R.color.text_color));
						TextView3.setTextColor(getResources().getColor(
								R.color.text_color));
					} else if (tag == 3) {
						charLinearLayout.setVisibility(View.GONE);
						codeLinearLayout.setVisibility(View.VISIBLE);
						payLinearLayout.setVisibility(View.GONE);
						nextTextView.setVisibility(View.VISIBLE);
						nextTextView.setText("验证");
						mPhoneEditText.setText("");
						getcodeTextView.setText("");
						mtimeCount.cancel();
						isGetCode = true;
						tag = 2;
						Code = "";
						TextView1.setTextColor(getResources().getColor(
								R.color.text_color));
						TextView2.setTextColor(getResources().getColor(
								R.color.red));
						TextView3.setTextColor(getResources().getColor(
								R.color.text_color));
					}
					break;

				default:
					break;
				}
			}

		});
		// Moves from step 1 to step 2 and resets inputs, timer, isGetCode and Code, so a fresh
		// code is needed.
		codesTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				charLinearLayout.setVisibility(View.GONE);
				codeLinearLayout.setVisibility(View.VISIBLE);
				payLinearLayout.setVisibility(View.GONE);
				nextTextView.setVisibility(View.VISIBLE);
				tag = 2;
				mPhoneEditText.setText("");
				getcodeTextView.setText("");
				mtimeCount.cancel();
				isGetCode = true;
				Code = "";
				TextView1.setTextColor(getResources().getColor(
						R.color.text_color));
				TextView2
						.setTextColor(getResources().getColor(R.color.red));
				TextView3.setTextColor(getResources().getColor(
						R.color.text_color));
			}
		});
		sendcodeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isGetCode is false while the countdown runs, so a second request within two
				// minutes only shows a toast.
				if (isGetCode) {
					String phone = mPhoneEditText.getText().toString();
					// The phone must be non-empty, pass CheckUtil.isMobileNO and be exactly 11
					// characters; a 10-digit entry fails the length test even if the other checks
					// pass.
					if (phone == null | TextUtils.isEmpty(phone)
							|| !CheckUtil.isMobileNO(phone)|| phone.length() != 11) {
						Utils.ToastShort(PaySetingActivity.this, "手机号码输入有误");
					} else {
						// Code is cleared before the request so an older code cannot pass while
						// the new one is pending. The countdown starts at once; the response
						// handler stops it on error responses.
						Code = "";
						sendCodeTime = System.currentTimeMillis();
						ObjectModel mModel = new ObjectModel();
						mModel.setPhone(phone);
						getCheckCodeForfindpass(mModel);
						mtimeCount.start();

					}
				} else {
					Utils.ToastShort(PaySetingActivity.this, "验证码正在发送中,请稍后获取");
				}
			}
		});
		nextTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button text doubles as state: "验证" means verify the code on step 2, and any
				// other text (set to "完成" on success) means submit the card.
				if (nextTextView.getText().toString().equals("验证")) {
					String getcd = getcodeTextView.getText().toString();
					String mCCode = App.getInstance().getPayCode();
					// With no stored pay code, the typed code must equal Code; otherwise the
					// stored "code|time" value is used and Code is ignored.
					if (TextUtils.isEmpty(mCCode)) {
						if (TextUtils.isEmpty(getcd) || TextUtils.isEmpty(Code)) {
							Utils.ToastShort(PaySetingActivity.this, "验证码输入有误");
							return;
						}
						if (!Code.equals(getcd)) {
							Utils.ToastShort(PaySetingActivity.this, "验证码输入错误,请重新获取");
							return;
						}
					} else {
						// stored pay code has the form "code|sendTime"
						String[] code_time = mCCode.split("\\|");
						// The split must give exactly two parts; for example, "1234|5000" gives
						// code "1234" and send time 5000.
						if (code_time.length != 2) {
							Utils.ToastShort(PaySetingActivity.this, "验证码错误,请重新输入");
							return;
						}
						if (!getcd.equals(code_time[0])) {
							Utils.ToastShort(PaySetingActivity.this, "验证码错误,请重新输入");
							return;
						}
						// The code expires once more than 120,000 ms have passed: sent at 5000, a
						// check at 125000 still passes, and one at 125001 fails.
						if (System.currentTimeMillis()
								- Long.parseLong(code_time[1]) > 120000) {
							Utils.ToastShort(PaySetingActivity.this, "验证码过期失效,请重新获取验证码");
							return;
						}
					}
					// On success, hide the keyboard, show the card panel, relabel next as "完成" so
					// its next click calls saveMemberBankInfo, and highlight the third step label.
					hintKbTwo();
					codeLinearLayout.setVisibility(View.GONE);
					payLinearLayout.setVisibility(View.VISIBLE);
					charLinearLayout.setVisibility(View.GONE);
					nextTextView.setText("完成");
					tag = 3;
					TextView1.setTextColor(getResources().getColor(
							R.color.text_color));
					TextView2.setTextColor(getResources().getColor(
							R.color.text_color));
					TextView3.setTextColor(getResources()
							.getColor(R.color.red));
				} else {
					
					saveMemberBankInfo();
				}
			}
		});
		seTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDics();
			}
		});

	}

	/**
	 * Uses the focused view's window token; if nothing has focus, the keyboard is left as is.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks run in order, and the first failure shows a toast and stops: bank chosen, card number
	 * 15–19 characters after trimming, password exactly 6 characters,
	 * CheckUtil.isIncreaseOrDeclineOrEqual passes, and App's isPay is not "2". For example, a
	 * 14-digit card number reaches the final else toast.
	 */
	private void saveMemberBankInfo() {
		if (TextUtils.isEmpty(seTextView.getText().toString().trim())) {
			Utils.ToastShort(PaySetingActivity.this, "请选择银行");
		} else {
			String code = spTextView.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Utils.ToastShort(PaySetingActivity.this, "请输入银行卡号");
			} else if (code.length() >= 15 && code.length() <= 19) {
				if (TextUtils.isEmpty(gpvNormal.getPassWord())
						|| gpvNormal.getPassWord().length() != 6) {
					Utils.ToastShort(PaySetingActivity.this, "支付密码输入有误");
				} else {
					if (!CheckUtil
							.isIncreaseOrDeclineOrEqual(gpvNormal.getPassWord())) {
						Utils.ToastShort(PaySetingActivity.this,
								"支付密码输入有误,不能过于简单");
					} else {
						// isPay equal to "2" is treated as a card already set; null or any other
						// value proceeds to the request.
						if (App.getInstance().getIsPay()!=null&&App
								.getInstance().getIsPay().equals("2")) {
							Utils.ToastShort(PaySetingActivity.this,
									"你已经设置过银行卡");
						} else {
							MissionParams mModel = new MissionParams();
							mModel.setUserid(App.getInstance().getUserId_2());
							mModel.setTokenid(App.getInstance().getTokenId());
							mModel.setBankname(seTextView.getText().toString()
									.trim());
							mModel.setBankaccount(spTextView.getText()
									.toString().trim());
							mModel.setPaycode(gpvNormal.getPassWord());
							// The code sent is the raw text of the input field, not Code or the
							// stored pay code.
							mModel.setCheckcode(getcodeTextView.getText().toString());
							HttpUtil.get(Config.ServerIP
									+ "saveMemberBankInfo.do?SYS_TYPE=ANDROID",
									new Gson().toJson(mModel),
									new LoadJsonHttpResponseHandler(this,
											new LoadDatahandler() {

												@Override
												public void onStart() {
													super.onStart();
												}

												@Override
												public void onSuccess(
														JSONObject response) {
													super.onSuccess(response);
													try {
														// A missing retcode does nothing. Retcode "1" opens
														// MyWalletActivity and finishes this screen. With
														// any retcode present, the server's message is shown
														// as a toast.
														if (response
																.isNull("retcode")) {
														} else {
															if (response
																	.getString(
																			"retcode")
																	.equals("1")) {
																Intent intent = new Intent(
																		PaySetingActivity.this,
																		MyWalletActivity.class);
																startActivity(intent);
																finish();
															}
															Utils.ToastShort(PaySetingActivity.this,
																	response.getString(
																			"message")
																			.toString());
														}
													} catch (JSONException e) {
														Utils.ToastShort(
																PaySetingActivity.this,
																"数据异常请稍后重试"
																		.toString());
													}

												}

												@Override
												public void onFailure(
														String error,
														String message) {
													super.onFailure(error,
															message);

												}

											}));
						}

					}
				}
			} else {
				Utils.ToastShort(this, "请输入15-19位正确的银行卡号");
			}
		}
	}

	/**
	 * Dismisses and drops the progress dialog only when it exists and is showing.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}

	/**
	 * Sends the phone number as JSON. If retcode is "1" and result is non-empty, the code goes to
	 * Code and to App as "code|sendCodeTime". On other retcodes, or an empty result, Code is
	 * cleared, the timer is cancelled and onFinish is called directly, so the button text resets
	 * and sending is allowed again. A JSONException or a network failure only clears Code, and the
	 * countdown keeps running.
	 */
	private void getCheckCodeForfindpass(ObjectModel mModel) {
		CopyOfHttpUtil.get(Config.getCheckCodeForfindpass,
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
									// A missing retcode changes nothing, so the countdown and any
									// earlier stored pay code stay as they were.
									if (response.isNull("retcode")) {
									} else {
										if (response.getString("retcode").equals("1")) {
											if (response.isNull("result")
													|| TextUtils
															.isEmpty(response
																	.getString("result"))) {
												Code = "";
												Utils.ToastShort(PaySetingActivity.this,"验证码数据错误,请重试");
												mtimeCount.cancel();
												mtimeCount.onFinish();
												
											} else {
												Code = response
														.getString("result");
												App.getInstance().setPayCode(Code+"|"+sendCodeTime);
												Utils.ToastShort(PaySetingActivity.this,response.getString("message"));
											}
										} else {
											Code = "";
											Utils.ToastShort(PaySetingActivity.this,response.getString("message"));
											mtimeCount.cancel();
											mtimeCount.onFinish();
										}
									}
								} catch (JSONException e) {
									Code = "";
									Utils.ToastShort(PaySetingActivity.this,"发送失败");
								}

							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								Code = "";
							}

						}));
	}

	/**
	 * Parses result into a ClearPhoto, collects each ClearPhotoItem name in order, and opens the
	 * picker. An empty or missing list shows "暂无数据" instead.
	 */
	private void getBankType() {
		CopyOfHttpUtil.get(Config.ServerIP
				+ "getBankType.do?SYS_TYPE=ANDROID","",
				new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							if (response.isNull("retcode")) {
								Utils.ToastShort(PaySetingActivity.this,"数据异常请稍后重试".toString());
							} else {
								if (response.getString("retcode").equals("1")) {
									ClearPhoto mClearPhoto = gson.fromJson(response.getString("result"),
											new TypeToken<ClearPhoto>() {}.getType());
									if (mClearPhoto!=null&&mClearPhoto.getList()!=null&&mClearPhoto.getList().size()>0) {
										 List<String> strs = new ArrayList<String>();
			                                for (int i = 0; i < mClearPhoto.getList().size(); i++) {
			                                 // Each list element is cast to ClearPhotoItem to read
			                                 // its name; the list position becomes the picker
			                                 // position.
			                                 strs.add(((ClearPhotoItem) mClearPhoto.getList().get(i)).getName());
			                                }
			                                selectDialog(strs);
										}else {
											Utils.ToastShort(PaySetingActivity.this,"暂无数据".toString());
										}
								}else {
									Utils.ToastShort(PaySetingActivity.this,response.getString("message").toString());
								}
							} 
						} catch (JSONException e) {
							Utils.ToastShort(
									PaySetingActivity.this,
									"数据异常请稍后重试"
											.toString());
						}

					
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);

					}

				}));
	}
	/**
	 * Bank picker source used by seTextView. It parses the response like getBankType but requests
	 * through CopyOfHttpUtil.gets with "TRY_BANK". A missing retcode is ignored silently, while a
	 * parse error or network failure shows a toast.
	 */
	private void getDics(){
		CopyOfHttpUtil.gets(Config.ServerIP+"getDics.do","TRY_BANK", 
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
									ClearPhoto mClearPhoto = gson.fromJson(response.getString("result"),
											new TypeToken<ClearPhoto>() {}.getType());
									if (mClearPhoto!=null&&mClearPhoto.getList()!=null&&mClearPhoto.getList().size()>0) {
										 List<String> strs = new ArrayList<String>();
			                                for (int i = 0; i < mClearPhoto.getList().size(); i++) {
			                                 strs.add(((ClearPhotoItem) mClearPhoto.getList().get(i)).getName());
			                                }
			                                selectDialog(strs);
										}else {
											Utils.ToastShort(PaySetingActivity.this,"暂无数据".toString());
										}
								}else {
									Utils.ToastShort(PaySetingActivity.this,response.getString("message"));
								}
							} 
						} catch (JSONException e) {
							Utils.ToastShort(PaySetingActivity.this,"获取数据失败,请检查网络");
						}
					
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Utils.ToastShort(PaySetingActivity.this,"获取数据失败,请检查网络");

					}

				}));
	}

	/**
	 * The chosen name is written into seTextView, which saveMemberBankInfo requires to be
	 * non-empty. strs is final so that position indexes the same list the dialog shows.
	 */
	private void selectDialog(final List<String> strs) {
		final ECListDialog alertDialog = new ECListDialog(this,strs);
		alertDialog.setTitle("选择");
		alertDialog.setOnDialogItemClickListener(
                new ECListDialog.OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(Dialog d, int position) {
						// Picking again overwrites the earlier choice; the bank name is only read
						// when the card is submitted.
						seTextView.setText(strs.get(position));
					}
                });
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	/**
	 * Only allLinearLayout is registered with this listener; it hides the keyboard using the
	 * tapped view's token with no flags.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allLinearLayout:
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		default:
			break;
		}
	}
	
	/**
	 * An inner, non-static class, so its callbacks can write the activity's isGetCode and
	 * sendcodeTextView. The label shows whole seconds by integer division; for example, 119,500 ms
	 * left gives "重新获取(119)".
	 */
	class timeCount extends CountDownTimer {
		public timeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Also called directly by the send handler after cancel(), which resets the button
			// before the two minutes end.
			isGetCode = true;
			sendcodeTextView.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			isGetCode = false;
			sendcodeTextView.setText("重新获取("
					+ millisUntilFinished / 1000 + ")");
		}
	}

}
