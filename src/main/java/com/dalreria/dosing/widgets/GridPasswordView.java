/*
 * The hidden EditText holds the real text. Every change to it passes through its TextWatcher,
 * which redraws the six cells from that text and then hands the whole input to the listener.
 * setPassword and clearPassword write to the same EditText, so they also redraw and notify. The
 * visibility flag changes only how cells are drawn, never the stored text. The constructor sets
 * the input type to a numeric password.
 */
package com.dalreria.dosing.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-cell pay password input. A see-through EditText lies over the six cells and takes the
 * typing; each cell shows one character, as a dot unless the password is made visible.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

	/**
	 * Sizes the cell array and caps the input through the LengthFilter, so changing it changes
	 * both together.
	 */
	private static final int LENGTH = 6;

	private EditText mInput;
	private TextView[] mCells = new TextView[LENGTH];
	/**
	 * Starts false, so a new view shows dots.
	 */
	private boolean mVisible = false;
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		LinearLayout cells = new LinearLayout(context);
		for (int i = 0; i < LENGTH; i++) {
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			// The border is one density unit wide, e.g. 3 px on a screen of density 3.0.
			border.setStroke((int) density, Color.rgb(0xcc, 0xcc, 0xcc));
			mCells[i] = new TextView(context);
			mCells[i].setBackgroundDrawable(border);
			mCells[i].setGravity(Gravity.CENTER);
			mCells[i].setTextColor(Color.BLACK);
			mCells[i].setTextSize(20);
			mCells[i].setMinHeight((int) (44 * density));
			// Width 0 with weight 1 splits the row equally among the six cells.
			cells.addView(mCells[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// The cells go in first and the EditText second; a FrameLayout draws later children on
		// top, so the EditText covers the cells and gets the touches.
		addView(cells, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mInput = new EditText(context);
		mInput.setBackgroundColor(Color.TRANSPARENT);
		// Transparent text and background with no cursor leave the typed characters unseen; only
		// the cells show them.
		mInput.setTextColor(Color.TRANSPARENT);
		mInput.setCursorVisible(false);
		// InputFilters apply to setText as well, so setPassword with seven characters keeps only
		// the first six.
		mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		// Called only after mInput exists, since setPasswordType writes to it.
		setPasswordType(PasswordType.NUMBER);
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cells are redrawn before the listener runs, so a listener that reads the
				// view sees them already updated.
				showCells();
				if (mListener != null) {
					mListener.onChanged(s.toString());
				}
			}
		});
		addView(mInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showCells() {
		String password = getPassWord();
		for (int i = 0; i < LENGTH; i++) {
			// Example: with "12" typed, cells 0 and 1 show "●" (or "1" and "2" when visible) and
			// cells 2 to 5 are blank.
			if (i >= password.length()) {
				mCells[i].setText("");
			} else {
				mCells[i].setText(mVisible ? String.valueOf(password.charAt(i)) : "●");
			}
		}
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	@Override
	public String getPassWord() {
		return mInput.getText().toString();
	}

	@Override
	public void clearPassword() {
		mInput.setText("");
	}

	@Override
	public void setPassword(String password) {
		mInput.setText(password);
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		// Redraws straight away; the EditText and the listener are not touched.
		mVisible = visible;
		showCells();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mVisible);
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		switch (passwordType) {
		case NUMBER:
			mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			break;
		case TEXT:
			mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case TEXTVISIBLE:
			mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			break;
		case TEXTWEB:
			mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
			break;
		}
	}

	/**
	 * Told the whole input after each change.
	 */
	public interface OnPasswordChangedListener {
		void onChanged(String psw);
	}
}
