/*
 * Runs a two-step cash withdrawal screen: first an amount is entered and checked against the
 * "Totalmoney" intent extra, then a six-digit payment password is entered in the same activity.
 * The activity has no separate state field; the nav bar title and the text of nextTextView record
 * which step is showing. A tap in the password step calls checkPaycode, which on retcode "1" calls
 * saveMemberCashconvert, which returns RESULT_OK to the caller and finishes. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; while registered, any posted
 * UIEvent closes it.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.GridPasswordView;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PayGetActivity extends Activity {
	private NavigationBar mNavBar;
	private TextView seTextView;
	private GridPasswordView gpvNormal;
	private EditText spTextView;
	private TextView nextTextView;
	/**
	 * Available balance as text. When it is null or empty, the amount is accepted without an
	 * upper-bound comparison.
	 */
	private String moneyCount;//可提现金额
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus delivers each posted UIEvent here on the main thread, and the event's contents are
	 * ignored.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payget);
		EventBus.getDefault().register(this);
		spTextView=(EditText) findViewById(R.id.spTextView);
		gpvNormal=(GridPasswordView) findViewById(R.id.gpv_normal);
		nextTextView=(TextView) findViewById(R.id.nextTextView);
		moneyCount=this.getIntent().getStringExtra("Totalmoney");
		// The extra is expected to be numeric. DecimalFormat pads to two decimals, so "12.5" shows
		// as "12.50".
		if(!TextUtils.isEmpty(moneyCount)){
		    DecimalFormat df=new DecimalFormat("######0.00");
	        String ds=moneyCount.toString();
			Double d = Double.parseDouble(ds);
			spTextView.setHint("可提现金额:"+df.format(d)+"元");
		}else{
			spTextView.setHint("请输入提现金额");
		}
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("申请提现");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int which) {
				switch (which) {
				case 1:
					// The title tells the two steps apart. In the amount step back closes the
					// screen; in the password step it restores the amount views, the same way
					// onKeyDown does.
					if (mNavBar.getTitle().equals("申请提现")) {
						finish();
					} else {
						gpvNormal.setVisibility(View.GONE);
						spTextView.setVisibility(View.VISIBLE);
						mNavBar.setTitle("申请提现");
						nextTextView.setText("下一步");
					}
					break;
				default:
					break;
				}
			}
		});
		// Limits the amount to two decimal places while typing.
		spTextView.setFilters(new InputFilter[]{lengthfilter});
		nextTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// "下一步" means the amount step is showing; any other text means the password step.
				if(nextTextView.getText().toString().equals("下一步")){
					DecimalFormat df=new DecimalFormat("######0.00");
					boolean noMoney = false;
					if(!TextUtils.isEmpty(moneyCount)){
						String ds=moneyCount.toString();
						Double d = Double.parseDouble(ds);
						// The formatted balance is treated as empty when it starts with "0.0". For
						// example, 0.09 formats to "0.09" and is blocked, while 0.10 formats to
						// "0.10" and passes.
						noMoney = df.format(d).startsWith("0.0");
					}
					 if(noMoney){
			    			Utils.ToastShort(PayGetActivity.this, "没有可提现金额");
			    		}else{
			    			String m=spTextView.getText().toString().trim();
			    			// Rejects empty input, input beginning with ".", and values that are
			    			// not positive. The shape checks below run only after this guard.
			    			if(!TextUtils.isEmpty(m) && !m.startsWith(".") && Double.parseDouble(m)>0.0){
			    				// Three shapes are accepted: a leading-zero decimal such as "0.5",
			    				// another decimal such as "12.34", or an integer without a leading
			    				// zero such as "100". "05" matches none of them and reaches the
			    				// error toast. All three branches then make the same balance check
			    				// and switch to the password views.
			    				if(m.startsWith("0") && m.indexOf(".")>0 && isDouble2(m)){
			    					if(!TextUtils.isEmpty(moneyCount)){
			    						if(Double.parseDouble(moneyCount)>=Double.parseDouble(m)){
			    							gpvNormal.setVisibility(View.VISIBLE);
											spTextView.setVisibility(View.GONE);
											mNavBar.setTitle("支付密码");
											nextTextView.setText("完成");
			    						}else{
			    							Utils.ToastShort(PayGetActivity.this, "输入金额不能大于提现金额");
			    						}
			    					}else{
			    						gpvNormal.setVisibility(View.VISIBLE);
										spTextView.setVisibility(View.GONE);
										mNavBar.setTitle("支付密码");
										nextTextView.setText("完成");
			    					}
			    				}else if(m.indexOf(".")>0 && isDouble2(m)){
			    					if(!TextUtils.isEmpty(moneyCount)){
			    						if(Double.parseDouble(moneyCount)>=Double.parseDouble(m)){
			    							gpvNormal.setVisibility(View.VISIBLE);
											spTextView.setVisibility(View.GONE);
											mNavBar.setTitle("支付密码");
											nextTextView.setText("完成");
			    						}else{
			    							Utils.ToastShort(PayGetActivity.this, "输入金额不能大于提现金额");
			    						}
			    					}else{
			    						gpvNormal.setVisibility(View.VISIBLE);
										spTextView.setVisibility(View.GONE);
										mNavBar.setTitle("支付密码");
										nextTextView.setText("完成");
			    					}
			    				}else if(isDouble2Int(m)){
			    					if(!TextUtils.isEmpty(moneyCount)){
			    						if(Double.parseDouble(moneyCount)>=Double.parseDouble(m)){
			    							gpvNormal.setVisibility(View.VISIBLE);
											spTextView.setVisibility(View.GONE);
											mNavBar.setTitle("支付密码");
											nextTextView.setText("完成");
			    						}else{
			    							Utils.ToastShort(PayGetActivity.this, "输入金额不能大于提现金额");
			    						}
			    					}else{
			    						gpvNormal.setVisibility(View.VISIBLE);
										spTextView.setVisibility(View.GONE);
										mNavBar.setTitle("支付密码");
										nextTextView.setText("完成");
			    					}
			    				}else{
			    					Utils.ToastShort(PayGetActivity.this, "提现金额输入有误");
			    				}
			    			}else{
			    				Utils.ToastShort(PayGetActivity.this, "提现金额输入有误");
			    			}
			    		}
				}else{
					checkPaycode();
				}
				
			}
		});
	}
	/**
	 * matches() must cover the whole string. Because the dot in the pattern is unescaped it
	 * matches any character, so callers pair this with an indexOf(".") check.
	 */
	public static boolean isDouble2(String str) {
	    String strPattern = "[0-9]{1,20}.[0-9]{1,2}";
	    Pattern p = Pattern.compile(strPattern);
	    Matcher m = p.matcher(str);
	    return	m.matches();
	}
	/**
	 * Accepts 1 to 20 digits whose first digit is 1-9, so "100" passes and "0" or "05" fail.
	 */
	public static boolean isDouble2Int(String str) {
	    String strPattern = "[1-9]{1}[0-9]{0,19}";
	    Pattern p = Pattern.compile(strPattern);
	    Matcher m = p.matcher(str);
	    return	m.matches();
	}
	/**
	 * Uses the current text, not the insertion point, to count decimals. With "12.3" the diff is
	 * 1+1-2=0 and typing is allowed. With "12.34" the diff is 1, so a one-character insert becomes
	 * empty. That also blocks typing in the integer part.
	 */
	InputFilter lengthfilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// 删除等特殊字符，直接返回
			if ("".equals(source.toString())) {
				// Null keeps the change as typed, which is what a deletion needs.
				return null;
			}
			String dValue = dest.toString();
			String[] splitArray = dValue.split("\\.");
			// "12." splits to a single element, so a trailing dot is not trimmed.
			if (splitArray.length > 1) {
				String dotValue = splitArray[1];
				int diff = dotValue.length() + 1 - 2;
				if (diff > 0) {
					return source.subSequence(start, end - diff);
				}
			}
			return null;
		}
	};
	//验证支付密码
	private void checkPaycode() {
		// The password must be exactly six characters. The grid is cleared so the user re-enters
		// it from the start.
		if(TextUtils.isEmpty(gpvNormal.getPassWord()) || gpvNormal.getPassWord().length()!=6){
			Utils.ToastShort(this, "支付密码输入有误");
			gpvNormal.clearPassword();
			return;
		}
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPaycode(gpvNormal.getPassWord());
		// Sends a Gson JSON of user id, token and password to checkPaycode.do through
		// HttpUtil.get.
		HttpUtil.get(Config.ServerIP + "checkPaycode.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
				this, new LoadDatahandler() {

					public void onStart() {
						super.onStart();
					}

					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
									if(!response.isNull("retcode")){
										// Retcode "1" means the password was verified. The
										// withdrawal is then submitted with that same password.
										if(response.getString("retcode").equals("1")){
											saveMemberCashconvert();
										}else{
											gpvNormal.clearPassword();
											Utils.ToastShort(PayGetActivity.this, "支付密码输入有误");
										}
									}else{
										Utils.ToastShort(PayGetActivity.this,"数据异常请稍后重试".toString());
									}
								}catch (JSONException e) {
								Utils.ToastShort(PayGetActivity.this,"数据异常请稍后重试".toString());
							}
					}

					// Failures are left entirely to the base handler.
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}

				}));
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the password step, returning true consumes back so only the views switch. In the
		// amount step finish() runs and the key still reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mNavBar.getTitle().equals("申请提现")) {
				finish();
			} else {
				gpvNormal.setVisibility(View.GONE);
				spTextView.setVisibility(View.VISIBLE);
				mNavBar.setTitle("申请提现");
				nextTextView.setText("下一步");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 提现保存
	 */
	private void saveMemberCashconvert() {
		// Repeats the length check. It then also requires CheckUtil to accept the password before
		// any request is sent.
		if(TextUtils.isEmpty(gpvNormal.getPassWord()) || gpvNormal.getPassWord().length()!=6){
			Utils.ToastShort(this, "支付密码输入有误");
			return;
		}
		if(!CheckUtil.isIncreaseOrDeclineOrEqual(gpvNormal.getPassWord())){
			Utils.ToastShort(this, "支付密码输入有误,不能过于简单");
			return;
		}
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPaycode(gpvNormal.getPassWord());
		// The amount is read from the EditText, which is hidden but keeps its text.
		mModel.setMoneynum(spTextView.getText().toString().trim());
		HttpUtil.get(Config.ServerIP + "saveMemberCashconvert.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
				this, new LoadDatahandler() {

					public void onStart() {
						super.onStart();
					}

					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
									if(!response.isNull("retcode")){
										// On success the caller gets "isUpdete" true plus
										// "Taskname". Otherwise the server "message" is shown; if
										// that key is absent, getString throws and the catch below
										// shows the generic toast.
										if(response.getString("retcode").equals("1")){
											Utils.ToastShort(PayGetActivity.this, "申请发送成功".toString());
											Intent it = new Intent();
											it.putExtra("isUpdete", true);
											it.putExtra("Taskname", "123");
											PayGetActivity.this.setResult(RESULT_OK, it);
											PayGetActivity.this.finish();
										}else{
											Utils.ToastShort(PayGetActivity.this, response.getString("message"));
										}
									}else{
										Utils.ToastShort(PayGetActivity.this,"数据异常请稍后重试".toString());
									}
								}catch (JSONException e) {
								Utils.ToastShort(PayGetActivity.this,"数据异常请稍后重试".toString());
							}
					}

					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}

				}));
	}	
}
