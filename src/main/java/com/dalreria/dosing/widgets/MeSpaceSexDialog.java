/*
 * A dialog offering two choices, each of which passes its own label text to the registered
 * SettingListenerSex and then closes the dialog. Only the two choice labels and the close icon
 * have click handlers here.
 */
package com.dalreria.dosing.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.SetingMeActivity;
import com.dalreria.dosing.utils.SettingListenerSex;

public class MeSpaceSexDialog extends Dialog implements
		View.OnClickListener {
	private int screenWidth;
	private SetingMeActivity setingcontext;
	private LinearLayout ll;

	private ImageView closeImageView;
	private TextView sureTextView, manTextView, womenTextView;
	// 傳值
	private SettingListenerSex mSListeners = null;

	public MeSpaceSexDialog(SetingMeActivity context, int theme) {
		super(context, theme);
		WindowManager wm = context.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();// 獲取屏幕寬
		setingcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_dialog_sex_city);
		// The back key cannot dismiss it, so a choice or the close icon is needed to leave.
		this.setCancelable(false);
		ll = (LinearLayout) this.findViewById(R.id.ll);
		closeImageView = (ImageView) this.findViewById(R.id.closeImageView);
		sureTextView = (TextView) this.findViewById(R.id.sureTextView);
		manTextView = (TextView) this.findViewById(R.id.manTextView);
		womenTextView = (TextView) this.findViewById(R.id.womenTextView);
		manTextView.setOnClickListener(this);
		womenTextView.setOnClickListener(this);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The value reported is whatever text the tapped label currently shows. With no listener
		// set, the tap still dismisses the dialog.
		switch (v.getId()) {
		case R.id.manTextView:
			if (mSListeners != null) {
				mSListeners.onSettingsex(manTextView.getText().toString());
			}
			dismiss();
			break;
		case R.id.womenTextView:
			if (mSListeners != null) {
				mSListeners.onSettingsex(womenTextView.getText().toString());
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Checked at tap time, so it may be set after the dialog is shown.
	 */
	public void setOnSettingListenerSex(SettingListenerSex listeners) {
		mSListeners = listeners;
	}
}
