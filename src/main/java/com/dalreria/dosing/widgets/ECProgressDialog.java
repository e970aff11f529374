/*
 * Sets up the waiting dialog once in the constructor, with its layout, message and animation, and
 * starts the animation each time the dialog is shown.
 */
package com.dalreria.dosing.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.dosing.R;

/**
 * Waiting dialog on common_loading_diloag: the loading animation turning beside the message.
 */
public class ECProgressDialog extends Dialog {

	private ImageView mImageView;
	private Animation mAnimation;

	public ECProgressDialog(Context context, String message) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.common_loading_diloag);
		// findViewById finds these views only after setContentView, so the order of these lines
		// matters.
		mImageView = (ImageView) findViewById(R.id.imageview);
		((TextView) findViewById(R.id.textview)).setText(message);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
	}

	@Override
	public void show() {
		// The constructor does not start the animation; starting it here means a dialog that is
		// dismissed and shown again spins again.
		mImageView.startAnimation(mAnimation);
		super.show();
	}
}
