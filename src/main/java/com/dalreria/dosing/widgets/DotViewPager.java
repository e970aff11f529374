/*
 * Pairs three text labels with a ViewPager of fragments and slides a bar one third of the screen
 * wide under the selected label. The caller must set fm and fragmentList and then call init, which
 * inflates the layout, binds the labels, sizes the bar and builds the pager adapter from those two
 * fields. Tapping a label selects its page; each page change recolors the labels and animates the
 * bar from the old page's slot to the new one.
 */
package com.dalreria.dosing.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.VFragmentPagerAdapter;

import java.util.ArrayList;

public class DotViewPager extends LinearLayout {

	private ViewPager mPager;

	private TextView view1;
	private TextView view2;
	private TextView view3;
	private TextView view4;
	private TextView view5;

	private int offset = 0;
	/**
	 * Page the bar currently rests under; it is the start point of the next slide animation.
	 */
	private int currIndex = 0;
	private int bmpW;

	public FragmentManager getFm() {
		return fm;
	}

	public void setFm(FragmentManager fm) {
		this.fm = fm;
	}

	public ArrayList<Fragment> getFragmentList() {
		return fragmentList;
	}

	public void setFragmentList(ArrayList<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	private FragmentManager fm;
	private ArrayList<Fragment> fragmentList;
    private Context mContext;
    private TextView mSliderview;
	public DotViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context ;
		
	}

	/**
	 * Order matters: InitImage must run before InitViewPager, because the page listener created
	 * there reads offset and bmpW once when it is built.
	 */
	public void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_pager, this, true);
		InitTextView();
		InitImage();
		InitViewPager();

	}

	public void InitTextView() {
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);
		view3 = (TextView) findViewById(R.id.tv_guid3);

		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		
		// Only the first label starts highlighted, matching page 0 selected in InitViewPager.
		view1.setTextColor(mContext.getResources().getColor(R.color.text_color));

	}

	public void InitImage() {
		mSliderview = (TextView) findViewById(R.id.sliderview);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) 
				mSliderview.getLayoutParams(); //取控件当前的布局参数
		linearParams.width = getScreenSize();// 控件的宽设为屏幕宽度的三分之一
		mSliderview.setBackgroundColor(getResources().getColor(R.color.navigation_bar_bg));
		mSliderview.setLayoutParams(linearParams);
		bmpW = getScreenSize();
		offset = 0;
	}

	/*
	 * 获取屏幕宽度的三分之一
	 */
	public int getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		((FragmentActivity) mContext).getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		// Integer division truncates: a 1080-pixel-wide screen gives 360, and 1081 also gives 360.
		int screenW = dm.widthPixels/3;
		return screenW;

	}

	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);

		// fm and fragmentList must already be set, or the adapter is built from null.
		mPager.setAdapter(new VFragmentPagerAdapter(getFm(), getFragmentList()));
		mPager.setCurrentItem(0);
		// Keeps up to three pages on each side of the current one alive.
		mPager.setOffscreenPageLimit(3);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}



	public void updateHeadView(int page) {
		// Pages other than 0, 1 and 2 leave the label colors unchanged.
		if (page == 0) {
			view1.setTextColor(mContext.getResources().getColor(R.color.text_color));
			view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
			view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
		} else if (page == 1) {
			view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
			view2.setTextColor(mContext.getResources().getColor(R.color.text_color));
			view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
		} else if (page == 2) {
			view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
			view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
			view3.setTextColor(mContext.getResources().getColor(R.color.text_color));
		}

	}

	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// index is fixed per label at construction, 0 to 2 for tv_guid1 to tv_guid3.
			mPager.setCurrentItem(index);
		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance the bar moves per page, computed once: with offset 0 and bmpW 360 it is 360
		 * pixels.
		 */
		private int one = offset * 2 + bmpW;;

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			updateHeadView(arg0);
			// 滑块从当前页平移到选中页
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			// currIndex is updated only after the start position is taken, so the next slide
			// begins where this one ends.
			currIndex = arg0;
			// fillAfter keeps the bar drawn at the end position, since the animation does not move
			// the view itself.
			animation.setFillAfter(true);
			animation.setDuration(200);
			mSliderview.startAnimation(animation);
			int i = currIndex + 1;
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
}
