/*
 * A dialog with a text field whose content is passed to the registered SettingListener when the
 * confirm label is tapped, after which the dialog closes. The close icon closes it without
 * reporting.
 */
package com.dalreria.dosing.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.SetingMeActivity;
import com.dalreria.dosing.utils.SettingListener;

public class MeSpaceDialog extends Dialog implements
		View.OnClickListener {
	private int screenWidth;
	private SetingMeActivity setingcontext;
	private LinearLayout ll;

	private ImageView closeImageView;
	private TextView sureTextView=null;
	private EditText nameEditText;
	// 傳值
	private SettingListener mSListener = null;

	public MeSpaceDialog(SetingMeActivity context, int theme) {
		super(context, theme);
		WindowManager wm = context.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();// 獲取屏幕寬
		setingcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_dialog_city);
		// The back key cannot dismiss it, which leaves the confirm label and the close icon as the
		// only ways out.
		this.setCancelable(false);
		ll = (LinearLayout) this.findViewById(R.id.ll);
		closeImageView = (ImageView) this.findViewById(R.id.closeImageView);
		sureTextView = (TextView) this.findViewById(R.id.sureTextView);
		nameEditText = (EditText) this.findViewById(R.id.nameEditText);
		sureTextView.setOnClickListener(this);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureTextView:
			if (mSListener != null) {
				// The text is passed as typed, so an empty field reports an empty string. The
				// dialog dismisses whether or not a listener is set.
				mSListener.onSetting(nameEditText.getText().toString());
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Read at tap time, so it can be set after showing; with null, confirm only closes the dialog.
	 */
	public void setOnSettingListener(SettingListener listener) {
		mSListener = listener;
	}
}
