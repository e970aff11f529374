/*
 * Shows the wallet screen: the withdrawable balance and the bank-card state, with entries to
 * payment settings, bank settings, the pay list and withdrawal. The bank info is requested on
 * every onResume and again when the withdrawal screen returns data. The response sets the balance
 * text, mBankInfo and isPay. The click handlers then read isPay and the displayed balance to
 * decide what to do. They may open payment settings or withdrawal, send the user to bank settings,
 * show a toast, or start another fetch when the state is not yet loaded.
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
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.BankInfo;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	private TextView paysetingTextView;
	private TextView paylistTextView;
	private TextView totalmoney;
	private TextView saveMemberCashconvertTextView;
	private TextView bankTextView;
	private LinearLayout bankLinearLayout;
	/**
	 * Holds the last parsed result. It stays null until a response with retcode "1" has been
	 * parsed.
	 */
	private BankInfo mBankInfo;
	// -1: not loaded yet, 1: no bank card set, 2: bank card set
	private int isPay=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet2);
		bankTextView=(TextView) findViewById(R.id.bankTextView);
		bankLinearLayout=(LinearLayout) findViewById(R.id.bankLinearLayout);
		totalmoney=(TextView) findViewById(R.id.totalmoney);
		paysetingTextView=(TextView) findViewById(R.id.paysetingTextView);
		paylistTextView = (TextView) findViewById(R.id.paylistTextView);
		saveMemberCashconvertTextView = (TextView) findViewById(R.id.saveMemberCashconvertTextView);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("我的钱包");
		mNavBar.setLeftBack();
		// No fetch is made here, because onResume follows onCreate and sends the first request.
		initListener();
	}

	private void initListener() {
		this.mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int button) {
				// 1 is the left (back) button
				if (button == 1) {
					finish();
				}
			}
		});
		  
		paysetingTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Payment settings open only in state 2. In states -1 and 1 a toast is shown
				// instead.
				if(isPay==2){
					Intent intent=new Intent(MyWalletActivity.this,MyWalletPaySetingActivity.class);
					startActivity(intent);
				}else{
					Utils.ToastShort(MyWalletActivity.this, "请设置银行卡");
				}
			}
		});
		 bankTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MyWalletActivity.this,PaySetingActivity.class);
				startActivity(intent);
			}
		});
		paylistTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,MyPayListActivity.class);
				startActivity(intent);
			}
		});
		saveMemberCashconvertTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The balance shown on screen is checked before isPay. getMyBankInfo formats it to
				// two decimals plus a suffix, so a zero balance reads "0.00元" and is stopped here.
				if(totalmoney.getText().toString().startsWith("0.0")){
					Utils.ToastShort(MyWalletActivity.this, "没有可提现金额".toString());
				}else if(isPay==1){
					Intent intent=new Intent(MyWalletActivity.this, PaySetingActivity.class);
					startActivity(intent);
					Utils.ToastShort(MyWalletActivity.this, "请设置银行卡");
				}else if(isPay==2){
					// isPay becomes 2 only together with a non-null mBankInfo. Even so, a null
					// value here starts a new fetch instead of opening withdrawal.
					if(mBankInfo!=null){
						// The raw server balance is checked as well. An empty value, or one
						// starting with "0.0", is also treated as nothing to withdraw.
						if(TextUtils.isEmpty(mBankInfo.getTotalmoney()) || mBankInfo.getTotalmoney().startsWith("0.0")){
							Utils.ToastShort(MyWalletActivity.this, "没有可提现金额".toString());
						}else{
							Intent intent=new Intent(MyWalletActivity.this,PayGetActivity.class);
							intent.putExtra("Totalmoney", mBankInfo.getTotalmoney());
							// Request code 100 is matched in onActivityResult so the balance is
							// refreshed after a withdrawal.
							startActivityForResult(intent, 100);
						}
					}else{
						getMyBankInfo();
					}
				}else if(isPay==-1){
					// In state -1 the tap only starts a fetch. The user has to tap again once
					// isPay has been set.
					Utils.ToastShort(MyWalletActivity.this, "正在获取申请数据".toString());
					getMyBankInfo();
				}
			} 
		}); 
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The refresh runs only when the result carries an Intent. onResume runs afterwards too,
		// so a returning withdrawal screen with data triggers two requests.
		if(data!=null && requestCode==100){
			getMyBankInfo();
		}
	}

	/**
	 * Posts the user id and token as JSON to getMyBankInfo.do. It then updates the balance text,
	 * mBankInfo and isPay from the reply.
	 */
	private void getMyBankInfo() {
		final MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		HttpUtil.get(Config.ServerIP + "getMyBankInfo.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(MyWalletActivity.this,new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									// A missing or null retcode, or a retcode other than "1", sets
									// isPay to -1 and shows the server "message". If "message" is
									// absent, JSONException is caught below.
									if(!response.isNull("retcode")){
										if (response.getString("retcode").equals("1")) {
											 mBankInfo = new Gson().fromJson(response.getString("result"), new TypeToken<BankInfo>() {}.getType());
											 if (mBankInfo != null && mBankInfo.getTotalmoney() != null) {
												 // The pattern gives at least one integer digit and
												 // exactly two decimals, for example "12.5" becomes
												 // "12.50" and "0" becomes "0.00".
												 DecimalFormat df = new DecimalFormat("######0.00");  
												String ds=mBankInfo.getTotalmoney().toString();
												try {
													Double d=Double.parseDouble(ds);
													totalmoney.setText(df.format(d) + "元");
												} catch (NumberFormatException e) {
													totalmoney.setText("0.00"+ "元");
												}
											} else {
												totalmoney.setText("0.00"+ "元");
											}
											 if(mBankInfo!=null){
												 // The card counts as unset only when both the bank
												 // name and the account are empty. Either one present
												 // gives state 2. Both branches make the bank row
												 // visible.
												 if(TextUtils.isEmpty(mBankInfo.getBankname()) && TextUtils.isEmpty(mBankInfo.getBankaccount())){
													 isPay=1;
													 // The same state is also stored on App as the string
													 // "1" or "2".
													 App.getInstance().setIsPay("1");
													 bankLinearLayout.setVisibility(View.VISIBLE);
												 }else{
													 isPay=2;
													 App.getInstance().setIsPay("2");
													 bankLinearLayout.setVisibility(View.VISIBLE);
												 }
											 }else{
												 // A retcode of "1" with no parsable result resets
												 // the state to not loaded.
												 isPay=-1;
												 Utils.ToastShort(MyWalletActivity.this, response.getString("message"));
											 }
										}else{
											isPay=-1;
											Utils.ToastShort(MyWalletActivity.this, response.getString("message"));
										}
									}else{
										isPay=-1;
										Utils.ToastShort(MyWalletActivity.this, response.getString("message"));
									}
								} catch (JSONException e) {
									isPay=-1;
									Utils.ToastShort(MyWalletActivity.this,"数据异常请稍后重试");
								}
							}
							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								// On a network failure isPay and mBankInfo keep their previous
								// values.
								Utils.ToastShort(MyWalletActivity.this,"数据异常请稍后重试");
							}
			 }));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every resume: the first display after onCreate, and each return from the
		// settings, pay-list and withdrawal screens.
		getMyBankInfo();
	}
	
	
}
