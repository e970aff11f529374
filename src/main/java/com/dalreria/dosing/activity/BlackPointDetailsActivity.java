/*
 * Shows the details of one black-point record passed in the launching Intent: a type name, a time,
 * a detail text and a row of black-dot images whose count comes from the extras. onCreate binds
 * the navigation bar and every view first, then initIntent fills them, then initListener makes the
 * back button close the screen.
 */
package com.dalreria.dosing.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;

public class BlackPointDetailsActivity extends FragmentActivity {

	private NavigationBar mNavBar;
	private int mType;
	private String mStartText;
	private TextView typeTextView;
	private TextView timeTextView;
	private TextView giveupdetailTextView;
	private String mStateText;
	private LinearLayout hd_LinearLayout;
	private TextView countTextView;
	private String mEndText;
	private int pNum;
	private TextView pointTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blackpointdetail);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.blackpointdetails));
		mNavBar.setLeftBack();
		typeTextView = (TextView) findViewById(R.id.typeTextView);
		hd_LinearLayout = (LinearLayout) findViewById(R.id.hd_LinearLayout);
		timeTextView = (TextView) findViewById(R.id.timeTextView);
		giveupdetailTextView = (TextView) findViewById(R.id.giveupdetailTextView);
		countTextView = (TextView) findViewById(R.id.countTextView);

		// The views must be looked up before this call because initIntent writes into them
		// directly; calling it earlier would throw a NullPointerException.
		initIntent();
		initActivity();
		initListener();
	}

	private void initListener() {
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// 1 = left (back) button
				if (button == 1) {
					finish();
				}
			}
		});
	}

	private void initIntent() {
		mType = getIntent().getIntExtra("EditType", 0);
		// Only an EditType of 1 fills the screen; any other value, including the default 0 when
		// the extra is absent, leaves the views as laid out.
		if (mType == 1) {
			mStartText = getIntent().getStringExtra("TypeName");
			typeTextView.setText(mStartText);
			mStateText = getIntent().getStringExtra("TimeText");
			// Empty or missing time text is skipped so the view keeps its layout value; otherwise
			// every "T" in it is replaced with a space.
			if (!TextUtils.isEmpty(mStateText)) {
				timeTextView.setText(mStateText.replace("T", " "));
			}
			giveupdetailTextView.setText(getIntent().getStringExtra("TypeText"));
			int pNum = getIntent().getIntExtra("PonitNum",0);
			// Adds one dot image per counted point, so a count of 3 yields three images, while
			// zero or a missing extra adds none.
			for (int i = 0; i < pNum; i++) {
				ImageView mText = new ImageView(BlackPointDetailsActivity.this);
				mText.setBackgroundResource(R.drawable.heidian);
				mText.setPadding(3, 3, 3, 3);
				hd_LinearLayout.addView(mText);
			}
			
			// The label shows the same local count that drove the image loop.
			countTextView.setText("黑点数量:" + pNum);
		}
	}

	private void initActivity() {

	}

}
