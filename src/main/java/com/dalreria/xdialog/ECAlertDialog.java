package com.dalreria.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Alert dialog on common_dialog_generic: a title, a message or a content view of the caller's,
 * and up to three buttons (0 left, 1 middle, 2 right). A button tap calls its listener, then
 * dismisses the dialog.
 */
public class ECAlertDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;
	private ViewGroup mContent;
	private View mButtonLayout;
	private TextView[] mButtons = new TextView[3];
	private DialogInterface.OnClickListener[] mListeners = new DialogInterface.OnClickListener[3];

	public ECAlertDialog(Context context) {
		super(context, R.style.BaseDialog);
		super.setContentView(R.layout.common_dialog_generic);
		mTitle = (TextView) findViewById(R.id.dialog_tv_title);
		mMessage = (TextView) findViewById(R.id.dialog_tv_message);
		mContent = (ViewGroup) findViewById(R.id.dialog_layout_content);
		mButtonLayout = findViewById(R.id.dialog_layout_button);
		mButtons[0] = (TextView) findViewById(R.id.dilaog_button1);
		mButtons[1] = (TextView) findViewById(R.id.dilaog_button2);
		mButtons[2] = (TextView) findViewById(R.id.dilaog_button3);
		mTitle.setText(R.string.dialog_title_alert);
		// Buttons stay hidden until setButton places them.
		mButtonLayout.setVisibility(View.GONE);
		for (int i = 0; i < mButtons.length; i++) {
			final int which = i;
			mButtons[i].setVisibility(View.GONE);
			mButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListeners[which] != null) {
						mListeners[which].onClick(ECAlertDialog.this, which);
					}
					dismiss();
				}
			});
		}
	}

	/**
	 * Places a button: 0 left, 1 middle, 2 right.
	 */
	public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
		mListeners[which] = listener;
		mButtons[which].setText(text);
		mButtons[which].setVisibility(View.VISIBLE);
		mButtonLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence title) {
		findViewById(R.id.dialog_layout_title).setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}

	public void setTitleGravity(CharSequence title, int gravity) {
		setTitle(title);
		mTitle.setGravity(gravity);
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	/**
	 * Puts the view in place of the message.
	 */
	@Override
	public void setContentView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}
}
