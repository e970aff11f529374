/*
 * Lets the user change their payment password in two stages, using the text of nextTextView as the
 * stage marker. While that text reads "下一步", the first grid holds the old password, and
 * checkPaycode sends it to the server. On retcode "1" the password is stored with App.setCheckpass
 * and the text becomes "确定", so the same grid now takes the new password. A valid new password
 * opens the confirmation panel. nextTextView2 then checks the confirmation against the new
 * password and against the stored old one before updatePaycode submits it.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.CheckUtil;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.GridPasswordView;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

// 修改支付密码
public class UpdatePayPassActivity extends FragmentActivity {
	/**
	 * Two panels share this screen: firstLinearLayout holds gpvNormal, which takes the old
	 * password and then the new one, and makesureLinearLayout holds gpvNormal2 for the
	 * confirmation.
	 */
	private NavigationBar mNavBar;
	private TextView message, nextTextView, nextTextView2;
	private GridPasswordView gpvNormal, gpvNormal2;// 支付密码
	private LinearLayout firstLinearLayout, makesureLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepaypass);

		message = (TextView) findViewById(R.id.message);
		nextTextView = (TextView) findViewById(R.id.nextTextView);
		nextTextView2 = (TextView) findViewById(R.id.nextTextView2);
		gpvNormal = (GridPasswordView) findViewById(R.id.gpv_normal);
		firstLinearLayout = (LinearLayout) findViewById(R.id.firstLinearLayout);
		makesureLinearLayout = (LinearLayout) findViewById(R.id.makesureLinearLayout);
		gpvNormal2 = (GridPasswordView) findViewById(R.id.gpv_normal2);

		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("修改支付密码");
		mNavBar.setLeftBack();
		mNavBar.setRightText("找回密码");

		initListener();
	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int which) {
				// Value 1 is handled as the back action and value 3 opens the find-password screen
				// with EditType 2.
				if (which == 1) {
					// While the text is still "下一步", no password has been verified, so back just
					// closes the screen. Otherwise back returns to the old-password stage by
					// clearing the grid and restoring the prompt and label, which throws away any
					// new password typed so far.
					if (nextTextView.getText().toString().equals("下一步")) {
						finish();
					} else {
						gpvNormal.setPassword("");
						message.setText("请输入原来的支付密码以验证身份");
						nextTextView.setText("下一步");
						firstLinearLayout.setVisibility(View.VISIBLE);
						makesureLinearLayout.setVisibility(View.GONE);
					}
				} else if (which == 3) {
					Intent intent = new Intent(UpdatePayPassActivity.this, MyWalletFindpswActivity.class);
					intent.putExtra("EditType", 2);
					startActivity(intent);
				}
			}
		});

		nextTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In the old-password stage, fast repeat taps are dropped so that a double tap
				// does not send two checkPaycode requests.
				if (nextTextView.getText().toString().equals("下一步")) {
					if (Utils.isFastDoubleClick()) {
						return;
					}

					checkPaycode();
				} else {
					// In the new-password stage the entry must have exactly 6 characters and pass
					// CheckUtil.isIncreaseOrDeclineOrEqual. A false result counts as too simple
					// and clears the grid. Only an entry that passes opens the confirmation panel,
					// with its grid emptied.
					if (!TextUtils.isEmpty(gpvNormal.getPassWord()) && gpvNormal.getPassWord().length() == 6) {
						if (!CheckUtil.isIncreaseOrDeclineOrEqual(gpvNormal.getPassWord())) {
							Utils.ToastShort(UpdatePayPassActivity.this, "支付密码输入有误,不能过于简单");
							gpvNormal.clearPassword();
						} else {
							if (Utils.isFastDoubleClick()) {
								return;
							} else {
								firstLinearLayout.setVisibility(View.GONE);
								makesureLinearLayout.setVisibility(View.VISIBLE);
								gpvNormal2.clearPassword();
							}
						}
					} else {
						Utils.ToastShort(UpdatePayPassActivity.this, "支付密码输入有误");
						gpvNormal.clearPassword();
					}
				}
			}
		});

		nextTextView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Utils.isFastDoubleClick()) {
					return;
				} else {
					// The confirmation gets the same 6-character and simplicity checks as the new
					// password before the two are compared.
					if (!TextUtils.isEmpty(gpvNormal2.getPassWord()) && gpvNormal2.getPassWord().length() == 6) {
						if (!CheckUtil.isIncreaseOrDeclineOrEqual(gpvNormal2.getPassWord())) {
							Utils.ToastShort(UpdatePayPassActivity.this, "支付确认密码输入有误,不能过于简单");
							gpvNormal2.clearPassword();
						} else {
							// On a mismatch the user goes back to the new-password panel with the
							// first grid cleared. The label stays "确定", so the old password does
							// not have to be verified again.
							if (!gpvNormal.getPassWord().toString().equals(gpvNormal2.getPassWord().toString())) {
								Utils.ToastShort(UpdatePayPassActivity.this, "两次密码不一致,请重新输入");
								firstLinearLayout.setVisibility(View.VISIBLE);
								makesureLinearLayout.setVisibility(View.GONE);
								gpvNormal.clearPassword();
							} else {
								// getCheckpass holds the old password saved after checkPaycode
								// succeeded, so a new password equal to the old one is turned away
								// in the same way as a mismatch.
								if (gpvNormal2.getPassWord().toString().equals(App.getInstance().getCheckpass())) {
									Utils.ToastShort(UpdatePayPassActivity.this, "支付密码与旧密码一致");
									firstLinearLayout.setVisibility(View.VISIBLE);
									makesureLinearLayout.setVisibility(View.GONE);
									gpvNormal.clearPassword();
								} else {
									updatePaycode();
								}
							}
						}
					} else {
						Utils.ToastShort(UpdatePayPassActivity.this, "支付确认密码输入有误");
						gpvNormal2.clearPassword();
					}
				}
			}
		});

	}

	/**
	 * The length check runs on the device first: an entry that is empty or not 6 characters is
	 * cleared with a toast and never sent.
	 */
	private void checkPaycode() {
		if (!TextUtils.isEmpty(gpvNormal.getPassWord()) && gpvNormal.getPassWord().length() == 6) {

			MissionParams mModel = new MissionParams();
			mModel.setUserid(App.getInstance().getUserId_2());
			mModel.setTokenid(App.getInstance().getTokenId());
			mModel.setPaycode(gpvNormal.getPassWord());
			// Sends the user id, the token and the entered code as Gson-serialised MissionParams
			// through HttpUtil.get.
			HttpUtil.get(Config.ServerIP + "checkPaycode.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(UpdatePayPassActivity.this, new LoadDatahandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					try {
						// If retcode is missing the stage does not change, but the server's
						// message is still shown below.
						if (!response.isNull("retcode")) {
							if (response.getString("retcode").equals("1")) {
								// Saving the verified password here is what lets the confirmation
								// step reject reuse. Emptying the grid and switching the label
								// then move the screen into the new-password stage.
								App.getInstance().setCheckpass(gpvNormal.getPassWord());
								gpvNormal.setPassword("");
								message.setText("请输入新的支付密码");
								nextTextView.setText("确定");
							} else {
								gpvNormal.clearPassword();
							}
						}
						// The server message is shown for both success and failure codes. If there
						// is no "message" key, the JSONException branch shows the generic error
						// instead.
						Utils.ToastShort(UpdatePayPassActivity.this, response.getString("message").toString());

					} catch (JSONException e) {
						Utils.ToastShort(UpdatePayPassActivity.this, "数据异常请稍后重试".toString());
					}
				}

				@Override
				public void onFailure(String error, String message) {
					super.onFailure(error, message);
				}

			}));
		} else {
			Utils.ToastShort(UpdatePayPassActivity.this, "支付密码输入有误");
			gpvNormal.clearPassword();
		}
	}

	/**
	 * Submits the password from the first grid; by the time this runs it has been checked to equal
	 * the confirmation grid.
	 */
	private void updatePaycode() {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPaycode(gpvNormal.getPassWord());
		HttpUtil.get(Config.ServerIP + "updatePaycode.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(UpdatePayPassActivity.this, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					if (!response.isNull("retcode")) {
						// Only retcode "1" closes the screen. With any other code both grids keep
						// their contents and only the server message is shown.
						if (response.getString("retcode").equals("1")) {
							finish();
						}
					}
					Utils.ToastShort(UpdatePayPassActivity.this, response.getString("message").toString());

				} catch (JSONException e) {
					Utils.ToastShort(UpdatePayPassActivity.this, "数据异常请稍后重试".toString());
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}

		}));
	}
}
