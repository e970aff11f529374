/*
 * Builds a nearly transparent popup with two groups of selectable text buttons that write into
 * values held by App.getInstance(). Three type buttons set the task type to "1", "2" or "3" and a
 * fourth sets "4" without changing icons. Six status buttons set the status to "0", "4", "2", "6",
 * "7" or "8". Each click writes to App first, then redraws icons so the chosen button gets its
 * selected drawable in navigation_bar_bg while the others return to text_color, and a click in
 * either group fills the other value with a default when it is still null. At construction the
 * window reads both App values back, so the highlights match the last stored selection.
 */
package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.R;


public class MainMissonWindow extends PopupWindow{
	private View conentView;
	/**
	 * Kept so the helper methods and click handlers, which run after the constructor returns, can
	 * look up resources.
	 */
	private Activity context;
	/**
	 * setTypeIcon, setIcon and setDefIcon read these button fields, so they depend on the
	 * constructor having looked each one up first.
	 */
	private TextView 	makesureTextView ;
	private TextView 	sureTextView ;
	private TextView 	zhongbaoTextView;
	private TextView 	shanghuaTextView;
	private TextView 	xunchaTextView;
	private TextView 	jianxiuTextView;
	private TextView 	allTextView;
	private TextView sendTextView;
	private TextView shouhuaTextView;
	private TextView doingTextView;
	private TextView shengheTextView;

	/**
	 * Puts the drawable with resource id above the text, leaving start, end and bottom empty, and
	 * sets the text to text_color, which is the unselected look.
	 */
	public void setDrawableAndTextColor(int id, TextView textview) {
		Drawable zhongbaoDrawable = context.getResources().getDrawable(id);
		textview.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		textview.setTextColor(context.getResources().getColor(R.color.text_color));
	}

	/**
	 * Does the same top-drawable swap but takes an already resolved color, such as
	 * navigation_bar_bg, for the selected look.
	 */
	public void setDrawableAndTextColor(int id, TextView textview, int color) {
		Drawable zhongbaoDrawable = context.getResources().getDrawable(id);
		textview.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		textview.setTextColor(color);
	}


    /**
     * Every button is looked up and given its handler before the window is configured. The closing
     * setTypeIcon and setIcon calls need all of those fields assigned.
     */
    public MainMissonWindow(Activity mcontext, View.OnClickListener listener) {
		context = mcontext;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.main_mission_popup_dialog,null);
		sureTextView = (TextView) conentView.findViewById(R.id.sureTextView);
		shanghuaTextView =(TextView) conentView.findViewById(R.id.shanghuaTextView);
			shanghuaTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Type buttons store status "0" only when no status exists yet, so an earlier
					// status choice survives a type change.
					if(App.getInstance().getALLStatus() == null) {
						App.getInstance().setALLStatus("0");
					}

					// Type "1" highlights shanghua and reverts the other two type buttons.
					// xunchaTextView and jianxiuTextView are assigned later in the constructor,
					// which works because this handler runs only on a click after construction.
					App.getInstance().setALLTasktype("1");
					setDrawableAndTextColor(R.drawable.huaban2, shanghuaTextView, context.getResources().getColor(R.color.navigation_bar_bg));
					setDrawableAndTextColor(R.drawable.xucha, xunchaTextView);
					setDrawableAndTextColor(R.drawable.jianxiu, jianxiuTextView);

				}
			});

		xunchaTextView =(TextView) conentView.findViewById(R.id.xunchaTextView);
			xunchaTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(App.getInstance().getALLStatus() == null) {
						App.getInstance().setALLStatus("0");
					}

					// This follows the same pattern as type "1", written out inline. xucha2 marks
					// this button selected, while huaban and jianxiu restore the other two.
					App.getInstance().setALLTasktype("2");
					Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.xucha2);
					xunchaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
					xunchaTextView.setTextColor(context.getResources().getColor(R.color.navigation_bar_bg));

					Drawable huabanDrawable = context.getResources().getDrawable(R.drawable.huaban);
					shanghuaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, huabanDrawable, null, null);
					shanghuaTextView.setTextColor(context.getResources().getColor(R.color.text_color));

					Drawable jianxiuDrawable = context.getResources().getDrawable(R.drawable.jianxiu);
					jianxiuTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, jianxiuDrawable, null, null);
					jianxiuTextView.setTextColor(context.getResources().getColor(R.color.text_color));

				}
			});

		jianxiuTextView = (TextView) conentView.findViewById(R.id.jianxiuTextView);
			jianxiuTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(App.getInstance().getALLStatus() == null) {
						App.getInstance().setALLStatus("0");
					}

					// Type "3" selects jianxiu2 and puts xucha and huaban back on the other two
					// type buttons.
					App.getInstance().setALLTasktype("3");
					Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.jianxiu2);
					jianxiuTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
					jianxiuTextView.setTextColor(context.getResources().getColor(R.color.navigation_bar_bg));

					Drawable xuchaDrawable = context.getResources().getDrawable(R.drawable.xucha);
					xunchaTextView.setTextColor(context.getResources().getColor(R.color.text_color));
					xunchaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, xuchaDrawable, null, null);


					Drawable huabanDrawable = context.getResources().getDrawable(R.drawable.huaban);
					shanghuaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, huabanDrawable, null, null);
					shanghuaTextView.setTextColor(context.getResources().getColor(R.color.text_color));

				}
			});

		zhongbaoTextView = (TextView) conentView.findViewById(R.id.zhongbaoTextView);
			zhongbaoTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(App.getInstance().getALLStatus() == null) {
						App.getInstance().setALLStatus("0");
					}

					// Type "4" is stored, but no icons change, so whichever of the other three
					// type buttons was highlighted stays highlighted.
					App.getInstance().setALLTasktype("4");


				}
			});

		allTextView = (TextView) conentView.findViewById(R.id.allTextView);
			allTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Status buttons always overwrite the status. They default the type to "1"
					// only when none is stored yet.
					App.getInstance().setALLStatus("0");
					if(App.getInstance().getALLTasktype() == null) {
						App.getInstance().setALLTasktype("1");
					}

					// setIcon resets all six status buttons before highlighting the one for this
					// status, so exactly one appears selected.
					setIcon("0");
				}
			});

		makesureTextView = (TextView) conentView.findViewById(R.id.makesureTextView);
			makesureTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// In setIcon, status "4" pairs with makesureTextView, "2" with sendTextView,
					// "6" with shouhuaTextView, "7" with doingTextView and "8" with
					// shengheTextView.
					App.getInstance().setALLStatus("4");
					if(App.getInstance().getALLTasktype() == null) {
						App.getInstance().setALLTasktype("1");
					}

					setIcon("4");
				}
			});
		sendTextView = (TextView) conentView.findViewById(R.id.sendTextView);
			sendTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					App.getInstance().setALLStatus("2");
					if(App.getInstance().getALLTasktype() == null) {
						App.getInstance().setALLTasktype("1");
					}

					setIcon("2");
				}
			});
		shouhuaTextView = (TextView) conentView.findViewById(R.id.shouhuaTextView);
			shouhuaTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					App.getInstance().setALLStatus("6");
					if(App.getInstance().getALLTasktype() == null) {
						App.getInstance().setALLTasktype("1");
					}

					setIcon("6");
				}
			});
		doingTextView = (TextView) conentView.findViewById(R.id.doingTextView);
			doingTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					App.getInstance().setALLStatus("7");
					if(App.getInstance().getALLTasktype() == null) {
						App.getInstance().setALLTasktype("1");
					}

					setIcon("7");
				}
			});
		shengheTextView = (TextView) conentView.findViewById(R.id.shengheTextView);
			shengheTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					App.getInstance().setALLStatus("8");
					if(App.getInstance().getALLTasktype() == null) {
						App.getInstance().setALLTasktype("1");
					}

					setIcon("8");
				}
			});

		TextView	sendmissionTextView = (TextView) conentView.findViewById(R.id.sendmissionTextView);
		TextView	searchTextView = (TextView) conentView.findViewById(R.id.searchTextView);

		TextView	sureTextView = (TextView) conentView.findViewById(R.id.sureTextView);
		// The Integer tag 18 lets the caller's shared listener tell this button apart from other
		// views it handles.
		sureTextView.setTag(Integer.valueOf(18));
		sureTextView.setOnClickListener(listener);
		
		
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();   
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Focusable lets the popup receive key input, such as back, while it is open.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // An alpha of 0x01 over black leaves the backdrop almost invisible while still giving the
        // window a background drawable.
        ColorDrawable dw = new ColorDrawable(0x01000000);
        this.setBackgroundDrawable(dw);
        conentView.setOnTouchListener(new View.OnTouchListener() {
            
            public boolean onTouch(View v, MotionEvent event) {
                int height = conentView.findViewById(R.id.ipopwindowlayout).getBottom();
                int y=(int) event.getY();
                // a touch released above the bottom of the popup layout closes it
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }               
                // Every touch is consumed, so nothing under the popup receives it.
                return true;
            }
        });

        // Restores highlights from App's stored values. A null or unknown type highlights no type
        // button, while a null or unknown status falls through to the all button.
        setTypeIcon(App.getInstance().getALLTasktype());
        setIcon(App.getInstance().getALLStatus());
    }

	/**
	 * Highlights one type button for "1", "2" or "3" and leaves the others untouched, so it does
	 * not clear an earlier highlight. "4", null or any other value changes nothing.
	 */
	public void setTypeIcon(String id) {
		if ("1".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.huaban2);
			shanghuaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			shanghuaTextView.setTextColor(context.getResources().getColor(R.color.navigation_bar_bg));

		} else if ("2".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.xucha2);
			xunchaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			xunchaTextView.setTextColor(context.getResources().getColor(R.color.navigation_bar_bg));

		} else if ("3".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.jianxiu2);
			jianxiuTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			jianxiuTextView.setTextColor(context.getResources().getColor(R.color.navigation_bar_bg));
		}
	}

	/**
	 * First clears the six status buttons through setDefIcon, then picks one by string comparison.
	 * For example, "6" gives shouhuaTextView the daishouhua_xuan drawable in navigation_bar_bg.
	 * Any value other than 0, 4, 2, 6, 7 or 8, including null, lands on the all button.
	 */
	public void setIcon(String id) {
		setDefIcon();
		int color = context.getResources().getColor(R.color.navigation_bar_bg);
		if ("0".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.xiangmugaikuang_xuan);
			allTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			allTextView.setTextColor(color);

		}  else if ("4".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.dengdaihuifu_xuan);
			makesureTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			makesureTextView.setTextColor(color);

		} else if ("2".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.lingqu_xuan);
			sendTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			sendTextView.setTextColor(color);

		} else if ("6".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.daishouhua_xuan);
			shouhuaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			shouhuaTextView.setTextColor(color);

		} else if ("7".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.kaishishiyong_xuan);
			doingTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			doingTextView.setTextColor(color);

		} else if ("8".equals(id)) {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.daishenhe_xuan);
			shengheTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			shengheTextView.setTextColor(color);

		} else {
			Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.xiangmugaikuang_xuan);
			allTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
			allTextView.setTextColor(color);
		}
	}

	/**
	 * Sets each of the six status buttons to its unselected drawable and text_color. Type buttons
	 * are not touched here.
	 */
	public void setDefIcon() {
		int color = context.getResources().getColor(R.color.text_color);

		Drawable zhongbaoDrawable = context.getResources().getDrawable(R.drawable.mission_all);
		allTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		allTextView.setTextColor(color);

		zhongbaoDrawable = context.getResources().getDrawable(R.drawable.mission_makesure);
		makesureTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		makesureTextView.setTextColor(color);

		zhongbaoDrawable = context.getResources().getDrawable(R.drawable.mission_send);
		sendTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		sendTextView.setTextColor(color);

		zhongbaoDrawable = context.getResources().getDrawable(R.drawable.daishouhua);
		shouhuaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		shouhuaTextView.setTextColor(color);

		zhongbaoDrawable = context.getResources().getDrawable(R.drawable.mission_doing);
		doingTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		doingTextView.setTextColor(color);

		zhongbaoDrawable = context.getResources().getDrawable(R.drawable.daishenhe);
		shengheTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, zhongbaoDrawable, null, null);
		shengheTextView.setTextColor(color);
	}
    /**
     * Toggles like the other popups, but anchors directly below parent with no offset. It shows
     * the popup when hidden and dismisses it when already showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
        	this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }
}
