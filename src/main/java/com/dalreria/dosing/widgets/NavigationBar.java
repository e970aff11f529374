/*
 * Inflates widget_navigation_bar into itself, finds its four child views, and sends taps on the
 * left button and on both right-hand views to one listener as a button number. The right side
 * shows either the icon or the text: each setter shows its own view and hides the other. Taps
 * before setListener are dropped.
 */
package com.dalreria.dosing.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;

/**
 * Title bar at the top of a screen: a back button on the left, the title in the middle and an
 * icon or a text button on the right. The listener gets 1 for the left button, 3 for the right.
 */
public class NavigationBar extends RelativeLayout {

	private ImageButton mLeftButton;
	private TextView mTitle;
	private ImageButton mRightButton;
	private TextView mRightText;
	private NavigationListener mListener;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.widget_navigation_bar, this);
		// The default colour is used only when the layout gave no background, so a background set
		// in XML is kept.
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.navigation_bar_bg));
		}
		// 48 density units, e.g. 144 px at density 3.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		mLeftButton = (ImageButton) findViewById(R.id.img_btn_navigation_left);
		mTitle = (TextView) findViewById(R.id.tv_navigation_title);
		mRightButton = (ImageButton) findViewById(R.id.img_btn_navigation_right);
		mRightText = (TextView) findViewById(R.id.tv_navigation_right);
		// No view reports 2; the title takes no taps.
		mLeftButton.setOnClickListener(new ButtonClick(1));
		mRightButton.setOnClickListener(new ButtonClick(3));
		// The icon and the text both report 3, so the listener cannot tell them apart; the setters
		// keep only one of them visible at a time.
		mRightText.setOnClickListener(new ButtonClick(3));
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public String getTitle() {
		return mTitle.getText().toString();
	}

	public void setLeftBack() {
		mLeftButton.setImageResource(R.drawable.back);
		mLeftButton.setVisibility(View.VISIBLE);
	}

	public void setRightButton(int resId) {
		mRightButton.setImageResource(resId);
		mRightButton.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
	}

	public void setRightText(String text) {
		mRightText.setText(text);
		mRightText.setVisibility(View.VISIBLE);
		mRightButton.setVisibility(View.GONE);
	}

	public void setListener(NavigationListener listener) {
		mListener = listener;
	}

	private class ButtonClick implements View.OnClickListener {
		private int mButton;

		ButtonClick(int button) {
			mButton = button;
		}

		@Override
		public void onClick(View v) {
			// Without this check a tap before setListener would throw a NullPointerException.
			if (mListener != null) {
				mListener.onButtonClick(mButton);
			}
		}
	}

	public interface NavigationListener {
		void onButtonClick(int button);
	}
}
