/*
 * Builds a seven-tab header over a ViewPager of fragments and keeps the two in step. The caller
 * must call setFm and setFragmentList before init, because InitViewPager builds the adapter from
 * them at that point. init inflates the layout and wires the labels. It then starts a Timer that
 * polls until the strip is laid out, sizes the slider to one seventh of the strip's width, and
 * finally installs the pager. Taps on a label and page changes both post a "refresh" UIEvent2 on
 * the default EventBus; page changes also recolor the labels, move the slider and scroll the
 * strip. The polling Timer is cancelled on detach and restarted on reattach if the slider had not
 * yet been sized.
 */
package com.dalreria.dosing.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.VFragmentPagerAdapter;
import com.dalreria.dosing.fragment.MissionItemFragment;
import com.dalreria.dosing.utils.UIEvent2;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MeMissionPager extends LinearLayout {

    /**
     * ScrollView容器里面的7个TextView
     */
    private TextView view1;
    private TextView view2;
    private TextView view3;
    private TextView view4;
    private TextView view5;
    private TextView view6;
    private TextView view7;

    /**
     * Set by InitViewPager; txListener and MyOnPageChangeListener both drive it, so init must run
     * before any label is tapped.
     */
    private ViewPager mPager;
    /**
     * Pages in label order: page n belongs to label view(n+1), and updateHeadView only handles
     * indexes 0 to 6.
     */
    private ArrayList<Fragment> fragmentList;

    private FragmentManager fm;
    /**
     * Holds the labels; its measured width divided by seven gives bmpW.
     */
    private LinearLayout ScrollLinearLayout;
    // Tab Image
    private TextView mSliderview; // 动画图片
    /**
     * Stays 0 in the shown code; the measuring handler sets it to 0 again.
     */
    private int offset = 0;
    /**
     * Zero until the polling handler sees a laid-out strip, e.g. a width of 1050 gives 150; while
     * it is zero, every slider animation and strip scroll targets x = 0.
     */
    private int bmpW;// 动画图片宽度7分之一
    /**
     * Start position for the next slider animation; updated in onPageSelected after that animation
     * is built.
     */
    private int currIndex = 0;// 当前页卡编号
    private MissionItemFragment missionFragment;
    private HorizontalScrollView mHorizontalScrollView; // scrollView
    private Context mContext;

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

    /**
     * Only stores the context; nothing is inflated until init. mContext is used for colors and, in
     * getScreenSize, is cast to FragmentActivity.
     */
    public MeMissionPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Order matters: the labels must exist before the pager, whose listener recolors them, and
     * InitImage must set mSliderview and mHorizontalScrollView before any page change animates
     * them. The layout is inflated with this view as parent and attached, so its children become
     * children of this LinearLayout.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_me_pager, this, true); // 加载布局文件
        InitTextView();
        InitImage();
        InitViewPager();
    }


    /**
     * Looks up the seven labels and gives each a listener with its zero-based page index, so
     * tv_guid1 selects page 0 and tv_guid7 selects page 6.
     */
    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_guid1);
        view2 = (TextView) findViewById(R.id.tv_guid2);

        view3 = (TextView) findViewById(R.id.tv_guid3);
        view4 = (TextView) findViewById(R.id.tv_guid4);
        view5 = (TextView) findViewById(R.id.tv_guid5);
        view6 = (TextView) findViewById(R.id.tv_guid6);
        view7 = (TextView) findViewById(R.id.tv_guid7);

        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
        view5.setOnClickListener(new txListener(4));
        view6.setOnClickListener(new txListener(5));
        view7.setOnClickListener(new txListener(6));

        // Marks the first label as selected to match setCurrentItem(0) in InitViewPager.
        view1.setTextColor(mContext.getResources().getColor(R.color.red));
    }


    /**
     * Polls instead of reading the width at once, because the strip reports a width of 0 until it
     * has been laid out. Each call creates a new Handler and Timer and overwrites the timer field.
     */
    public void InitImage() {
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        mHorizontalScrollView.setVerticalScrollBarEnabled(false);
        ScrollLinearLayout = (LinearLayout) findViewById(R.id.ScrollLinearLayout);
        mSliderview = (TextView) findViewById(R.id.sliderview);
        // 等待布局完成后按容器宽度计算滑块宽度
        Handler myHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The Handler is created without a Looper argument, so handleMessage runs
                        // on the thread that called InitImage, not on the Timer thread. A width of
                        // 0 means layout has not happened yet, and polling continues.
                        if (ScrollLinearLayout.getWidth() != 0) {
                            // Integer division, e.g. 1050 / 7 = 150, while 1000 / 7 = 142 with the
                            // remainder dropped.
                            bmpW = ScrollLinearLayout.getWidth() / 7;
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mSliderview.getLayoutParams();
                            linearParams.width = bmpW;
                            mSliderview.setBackgroundColor(getResources().getColor(R.color.navigation_bar_bg));
                            mSliderview.setLayoutParams(linearParams);
                            offset = 0;
                            // Stops further ticks once sizing succeeds; a message already queued
                            // would only apply the same width again.
                            timer.cancel();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        };
        // First tick after 10 ms, then one per second until cancelled.
        timer.schedule(task, 10, 1000);
    }

    private Timer timer;
    /**
     * Set on detach when polling stopped before bmpW was measured, so onAttachedToWindow knows to
     * restart it.
     */
    private boolean pollingPaused;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // bmpW == 0 means the handler never succeeded; if it did succeed, reattaching needs no
            // new polling.
            pollingPaused = bmpW == 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pollingPaused) {
            pollingPaused = false;
            // A cancelled java.util.Timer cannot schedule again, so InitImage is rerun to build a
            // fresh Timer.
            InitImage();
        }
    }

    /**
     * 获取屏幕分辨率
     */
    public int getScreenSize() {
        // Returns one seventh of the display width in pixels using integer division, e.g. 1080 / 7
        // = 154. mContext must be a FragmentActivity, or the cast throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((FragmentActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels / 7;
        return screenW;
    }

    /**
     * 初始化ViewPager
     */
    public void InitViewPager() {
        // The adapter is built from getFm and getFragmentList as they stand now, so both must be
        // set first. An offscreen limit of 7 keeps every page of a seven-page list alive once
        // created.
        mPager = (ViewPager) findViewById(R.id.viewpager);

        mPager.setAdapter(new VFragmentPagerAdapter(getFm(), getFragmentList()));
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(7);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 更新顶部选中
     */
    public void updateHeadView(int page) {
        // Colors the selected label red and the other six with text_hied_color; a page outside 0
        // to 6 leaves all colors unchanged.
        if (page == 0) {
            view1.setTextColor(mContext.getResources().getColor(R.color.red));
            view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view4.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view5.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view6.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view7.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
        } else if (page == 1) {
            view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view2.setTextColor(mContext.getResources().getColor(R.color.red));
            view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view4.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view5.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view6.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view7.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
        } else if (page == 2) {
            view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view3.setTextColor(mContext.getResources().getColor(R.color.red));
            view4.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view5.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view6.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view7.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
        } else if (page == 3) {
            view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view4.setTextColor(mContext.getResources().getColor(R.color.red));
            view5.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view6.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view7.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
        } else if (page == 4) {
            view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view4.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view5.setTextColor(mContext.getResources().getColor(R.color.red));
            view6.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view7.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
        } else if (page == 5) {
            view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view4.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view5.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view6.setTextColor(mContext.getResources().getColor(R.color.red));
            view7.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
        } else if (page == 6) {
            view1.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view2.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view3.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view4.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view5.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view6.setTextColor(mContext.getResources().getColor(R.color.text_hied_color));
            view7.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    /**
     * 头标点击监听
     */
    public class txListener implements OnClickListener {
        /**
         * Zero-based page index this label selects.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The refresh event is posted on every tap, whether or not the page changes.
            mPager.setCurrentItem(index);
            EventBus.getDefault().post(new UIEvent2("refresh"));
            Log.e("event", "post");
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Example with bmpW 150, going from page 2 to page 4: the slider animates from x 300
            // to 600, and fillAfter keeps it drawn there because its layout position does not
            // change. The strip scrolls to 600 - 150 = 450, so the previous label stays in view.
            // For page 0 the target is -150, which the scroll view clamps to its start.
            updateHeadView(index);
            EventBus.getDefault().post(new UIEvent2("refresh"));
            Animation animation = new TranslateAnimation(currIndex * (bmpW), (bmpW) * index, 0, 0);
            // Updated only after the animation is built, because the old value is its start point.
            currIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            mSliderview.startAnimation(animation);
            int i = currIndex + 1;
            mHorizontalScrollView.smoothScrollTo((bmpW) * index - bmpW, 0);
        }
    }
}
