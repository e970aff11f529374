/*
 * Shows the wallet payment settings screen with two entries. One opens UpdatePayPassActivity to
 * change the payment password, and the other opens MyWalletFindpswActivity to recover it through
 * an SMS code. The title bar's back button closes the screen.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;

/**
 * 我的钱包 - 支付设置界面
 */
public class MyWalletPaySetingActivity extends FragmentActivity {

	// 自定义标题栏
	private NavigationBar mNavBar;
	private TextView wallet_updateTextView,wallet_findTextView;// 修改 找回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet_payseting);
		wallet_updateTextView = (TextView)this.findViewById(R.id.wallet_updateTextView );
		wallet_findTextView = (TextView)this.findViewById(R.id.wallet_findTextView );
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("支付设置");
		mNavBar.setLeftBack();

		initListener();

	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// Button 1 is the back button and closes the screen; other button ids are ignored.
				switch (button) {
					case 1:
						finish();
						break;
				}
			}

		});
		//跳转到修改支付密码
		wallet_updateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWalletPaySetingActivity.this, UpdatePayPassActivity.class);
				startActivity(intent);
			}
		});
		//跳转到找回支付密码
		wallet_findTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWalletPaySetingActivity.this, MyWalletFindpswActivity.class);
				startActivity(intent);
			}
		});
	}

}
