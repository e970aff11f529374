/*
 * A custom bottom navigation bar built as a LinearLayout: it inflates the toolbar layout into
 * itself, exposes one click setter per button, and recolors the four icons and labels to mark the
 * selected tab. A red marker view starts hidden and is toggled separately through setRedImageView.
 */
package com.dalreria.dosing.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;

public class TabFragment extends LinearLayout {

    // 第一个导航按钮
    private RelativeLayout oneLinearLayout;
    // 第二个导航按钮
    private LinearLayout twoLinearLayout;
    // 第三个导航按钮
    private LinearLayout threeLinearLayout;
    // 第四个导航按钮
    private LinearLayout fourLinearLayout;
    // 第一个导航按钮图标
    private ImageView oneImageView;
    // 第二个导航按钮图标
    private ImageView twoImageView;
    // 第三个导航按钮图标
    private ImageView threeImageView;
    // 第四个导航按钮图标
    private ImageView fourImageView;
    // 第一个导航按钮文字
    private TextView oneTextView;
    // 第二个导航按钮文字
    private TextView twoTextView;
    // 第三个导航按钮文字
    private TextView threeTextView;
    // 第四个导航按钮文字
    private TextView fourTextView;

    /**
     * Red marker on the bar, hidden in init until setRedImageView(true) is called.
     */
    private ImageView redImageView;

    /**
     * All three constructors call init, so the child views exist whether the bar is created from
     * XML or from code.
     */
    public TabFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TabFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabFragment(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates toolbar with this view as the parent, so its children attach directly to the bar.
     * Every findViewById below depends on that layout containing these ids, and the first button
     * must be a RelativeLayout to match its cast.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toolbar, this);
        oneLinearLayout = (RelativeLayout) findViewById(R.id.oneLinearLayout);
        twoLinearLayout = (LinearLayout) findViewById(R.id.twoLinearLayout);
        threeLinearLayout = (LinearLayout) findViewById(R.id.threeLinearLayout);
        fourLinearLayout = (LinearLayout) findViewById(R.id.fourLinearLayout);

        oneImageView = (ImageView) findViewById(R.id.oneImageView);
        twoImageView = (ImageView) findViewById(R.id.twoImageView);
        threeImageView = (ImageView) findViewById(R.id.threeImageView);
        fourImageView = (ImageView) findViewById(R.id.fourImageView);

        oneTextView = (TextView) findViewById(R.id.oneTextView);
        twoTextView = (TextView) findViewById(R.id.twoTextView);
        threeTextView = (TextView) findViewById(R.id.threeTextView);
        fourTextView = (TextView) findViewById(R.id.fourTextView);

        redImageView = (ImageView) findViewById(R.id.redImageView);
        redImageView.setVisibility(View.GONE);
    }

    /**
     * True makes the marker visible; false sets it to GONE, so it takes no space in the layout.
     */
    public void setRedImageView(boolean isShow) {
        if (isShow) {
            redImageView.setVisibility(View.VISIBLE);
        } else {
            redImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Each setter attaches the listener to a whole button container rather than to its icon or
     * text, so a tap anywhere on that button reaches it; the bar's own setOnClickListener is not
     * affected.
     */
    public void setOnClickListener1 (OnClickListener l) {
        oneLinearLayout.setOnClickListener(l);
    }
    public void setOnClickListener2 (OnClickListener l) {
        twoLinearLayout.setOnClickListener(l);
    }
    public void setOnClickListener3 (OnClickListener l) {
        threeLinearLayout.setOnClickListener(l);
    }
    public void setOnClickListener4 (OnClickListener l) {
        fourLinearLayout.setOnClickListener(l);
    }

    /**
     * Highlights the tab whose name matches one of four fixed strings: its icon switches to the
     * chosen drawable and its label to navigation_bar_bg, while the other three get the unchosen
     * drawable and text_color. Any other name, including null, changes nothing, because each test
     * calls equals on the literal.
     */
    public void OnTabSelected(String tabName) {
        if ("Main_Mission".equals(tabName)) {
            oneImageView.setImageResource(R.drawable.label_task_choice);
            twoImageView.setImageResource(R.drawable.label_project_no_choice);
            threeImageView.setImageResource(R.drawable.label_photo_no_choice);
            fourImageView.setImageResource(R.drawable.label_my_no_choice);
            oneTextView.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
            twoTextView.setTextColor(getResources().getColor(R.color.text_color));
            threeTextView.setTextColor(getResources().getColor(R.color.text_color));
            fourTextView.setTextColor(getResources().getColor(R.color.text_color));
        }
        else if ("Main_Project".equals(tabName)) {
            oneImageView.setImageResource(R.drawable.label_task_no_choice);
            twoImageView.setImageResource(R.drawable.label_project_choice);
            threeImageView.setImageResource(R.drawable.label_photo_no_choice);
            fourImageView.setImageResource(R.drawable.label_my_no_choice);
            oneTextView.setTextColor(getResources().getColor(R.color.text_color));
            twoTextView.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
            threeTextView.setTextColor(getResources().getColor(R.color.text_color));
            fourTextView.setTextColor(getResources().getColor(R.color.text_color));
        }
        else if ("Main_Pic".equals(tabName)) {
            oneImageView.setImageResource(R.drawable.label_task_no_choice);
            twoImageView.setImageResource(R.drawable.label_project_no_choice);
            threeImageView.setImageResource(R.drawable.label_photo_choice);
            fourImageView.setImageResource(R.drawable.label_my_no_choice);
            oneTextView.setTextColor(getResources().getColor(R.color.text_color));
            twoTextView.setTextColor(getResources().getColor(R.color.text_color));
            threeTextView.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
            fourTextView.setTextColor(getResources().getColor(R.color.text_color));
        }
        else if ("Main_Me".equals(tabName)) {
            oneImageView.setImageResource(R.drawable.label_task_no_choice);
            twoImageView.setImageResource(R.drawable.label_project_no_choice);
            threeImageView.setImageResource(R.drawable.label_photo_no_choice);
            fourImageView.setImageResource(R.drawable.label_my_choice);
            oneTextView.setTextColor(getResources().getColor(R.color.text_color));
            twoTextView.setTextColor(getResources().getColor(R.color.text_color));
            threeTextView.setTextColor(getResources().getColor(R.color.text_color));
            fourTextView.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
        }

    }
}
