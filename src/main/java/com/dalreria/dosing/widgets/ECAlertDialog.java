package com.dalreria.dosing.widgets;

import android.content.Context;

/**
 * The xdialog alert dialog under the name the app's screens import.
 */
public class ECAlertDialog extends com.dalreria.xdialog.ECAlertDialog {

	public ECAlertDialog(Context context) {
		super(context);
	}
}
