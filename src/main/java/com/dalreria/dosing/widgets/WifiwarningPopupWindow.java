/*
 * A full-screen popup that inflates its own layout and forwards taps on its confirm label to the
 * caller's listener. It dismisses itself when its background layout is tapped, or when a touch
 * ends above its content layout.
 */
package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalreria.dosing.R;

public class WifiwarningPopupWindow extends PopupWindow {
	private View mView;
	private Context Context;
	public WifiwarningPopupWindow(final Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		this.Context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; the popup's own width and height settings below size it
		// instead.
		mView = inflater.inflate(R.layout.wifiwarning_pop, null);

		mView.findViewById(R.id.bgLinearLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		TextView sureTextView = (TextView)mView.findViewById(R.id.sureTextView);
		sureTextView.setOnClickListener(itemsOnClick);

		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Focusable, so the popup takes input focus while it is shown.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x88000000);
		this.setBackgroundDrawable(dw);

		// 点击弹窗内容区域以上的位置时关闭
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Read on every touch, so the boundary follows the current layout. Only ACTION_UP
				// with y above that top dismisses, and returning true consumes each event this
				// listener receives.
				int height = mView.findViewById(R.id.ipopwindowlayout)
						.getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
