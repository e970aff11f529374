/*
 * A dialog that shows five city labels and reports the text of a tapped one to the
 * SettingListenerCity registered through setOnSettingListenerCity. Picking a city does not close
 * the dialog. The confirm label and the close icon dismiss it, and the confirm label reports
 * nothing.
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
import com.dalreria.dosing.utils.SettingListenerCity;

public class MeSpaceCityDialog extends Dialog implements
		View.OnClickListener {
	private int screenWidth;
	private SetingMeActivity setingcontext;
	private LinearLayout ll;

	private ImageView closeImageView;
	private TextView sureTextView;
	private EditText nameEditText;
	private TextView cityTextView1,cityTextView2,cityTextView3,cityTextView4,cityTextView5;
	// 傳值
	private SettingListenerCity mSListeners = null;

	public MeSpaceCityDialog(SetingMeActivity context, int theme) {
		super(context, theme);
		WindowManager wm = context.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();// 獲取屏幕寬
		setingcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_dialog_setingcity);
		// With cancel disabled the back key does not close the dialog, so only the close icon and
		// the confirm label dismiss it.
		this.setCancelable(false);
		ll = (LinearLayout) this.findViewById(R.id.ll);
		closeImageView = (ImageView) this.findViewById(R.id.closeImageView);
		sureTextView = (TextView) this.findViewById(R.id.sureTextView);
		cityTextView1 = (TextView) this.findViewById(R.id.cityTextView1);
		cityTextView2 = (TextView) this.findViewById(R.id.cityTextView2);
		cityTextView3 = (TextView) this.findViewById(R.id.cityTextView3);
		cityTextView4 = (TextView) this.findViewById(R.id.cityTextView4);
		cityTextView5 = (TextView) this.findViewById(R.id.cityTextView5);
		sureTextView.setOnClickListener(this);
		cityTextView1.setOnClickListener(this);
		cityTextView2.setOnClickListener(this);
		cityTextView3.setOnClickListener(this);
		cityTextView4.setOnClickListener(this);
		cityTextView5.setOnClickListener(this);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each city case reads the label's current text at tap time and leaves the dialog open, so
		// several taps may each call onSettingcity. With no listener set, taps on cities do
		// nothing.
		switch (v.getId()) {
		case R.id.sureTextView:
			if (mSListeners != null) {

			}
			dismiss();
			break;
		case R.id.cityTextView1:
			if (mSListeners != null) {
				mSListeners.onSettingcity(cityTextView1.getText().toString());
			}
		
			break;
	case R.id.cityTextView2:
		if (mSListeners != null) {
			mSListeners.onSettingcity(cityTextView2.getText().toString());
		}
	
		break;
	case R.id.cityTextView3:
		if (mSListeners != null) {
			mSListeners.onSettingcity(cityTextView3.getText().toString());
		}
	
		break;
	case R.id.cityTextView4:
		if (mSListeners != null) {
			mSListeners.onSettingcity(cityTextView4.getText().toString());
		}
	
		break;
	case R.id.cityTextView5:
		if (mSListeners != null) {
			mSListeners.onSettingcity(cityTextView5.getText().toString());
		}
	
		break;

		default:
			break;
		}
	}

	/**
	 * May be called before or after showing, since onClick reads the field at each tap; passing
	 * null stops reporting.
	 */
	public void setOnSettingListenerCity(SettingListenerCity listeners) {
		mSListeners = listeners;
	}
}
