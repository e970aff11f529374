package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.view.View;

/**
 * The date picker for a birthday: from January 1 of fromYear to December 31 of toYear.
 */
public class DateWindowMe extends DateWindow {

	public DateWindowMe(Activity activity, int fromYear, int toYear, View.OnClickListener listener) {
		super(activity, date(fromYear, 0, 1), date(toYear, 11, 31), listener);
	}
}
