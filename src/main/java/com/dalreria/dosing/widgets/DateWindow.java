package com.dalreria.dosing.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalreria.dosing.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker shown from the bottom of the screen, from the first day of the given year and
 * month (0 = January) up to today. It opens on the date App holds as birthday ("yyyy-MM-dd").
 * "确定" hands the listener a view tagged with the picked date "yyyy-MM-dd"; "取消" hands it a
 * view without a tag. The listener dismisses the window.
 */
public class DateWindow extends PopupWindow {

	private DatePicker mPicker;

	public DateWindow(Context context, int fromYear, int month, View.OnClickListener listener) {
		this(context, date(fromYear, month, 1), System.currentTimeMillis(), listener);
	}

	protected DateWindow(Context context, long minDate, long maxDate, final View.OnClickListener listener) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		TextView cancel = button(context, "取消", density);
		TextView sure = button(context, "确定", density);
		bar.addView(cancel);
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(sure);
		layout.addView(bar);

		mPicker = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
		mPicker.setCalendarViewShown(false);
		mPicker.setMinDate(minDate);
		mPicker.setMaxDate(maxDate);
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(Math.max(minDate, Math.min(maxDate, startDate())));
		mPicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(mPicker, params);

		cancel.setOnClickListener(listener);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(String.format(Locale.US, "%04d-%02d-%02d", mPicker.getYear(), mPicker.getMonth() + 1, mPicker.getDayOfMonth()));
				listener.onClick(v);
			}
		});

		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	private static TextView button(Context context, String text, float density) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		button.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
		return button;
	}

	protected static long date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		return c.getTimeInMillis();
	}

	/**
	 * The date App holds as birthday, or now when it holds none.
	 */
	private static long startDate() {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(App.getInstance().getBirthday()).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}
}
