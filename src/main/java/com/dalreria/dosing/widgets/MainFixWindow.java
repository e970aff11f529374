/*
 * Builds a dimmed popup from the main_fix_popup_dialog layout, with three text buttons whose click
 * listeners come from the caller. The constructor wires the buttons and sets up the window.
 * showPopupWindow opens it below an anchor or closes it if already open, and touches on the
 * content can also dismiss it.
 */
package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalreria.dosing.R;


public class MainFixWindow extends PopupWindow{
	private View conentView;

    public MainFixWindow(Activity context,View.OnClickListener allListener,View.OnClickListener makesureListener,View.OnClickListener sendListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.main_fix_popup_dialog,null);
        TextView	allTextView = (TextView) conentView.findViewById(R.id.allTextView);
		allTextView.setOnClickListener(allListener);
		TextView	makesureTextView = (TextView) conentView.findViewById(R.id.makesureTextView);		
		makesureTextView.setOnClickListener(makesureListener);
		TextView	sendTextView = (TextView) conentView.findViewById(R.id.sendTextView);
		sendTextView.setOnClickListener(sendListener);
		
		
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();   
        this.setContentView(conentView);
        // Filling the container both ways lets the content view catch touches anywhere in the
        // window, not only on the buttons.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Being focusable means the popup receives key events, such as back, while shown.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Black at alpha 0x88 dims whatever lies behind the popup by about half.
        ColorDrawable dw = new ColorDrawable(0x88000000); 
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
                // Every touch is consumed here, so none reaches the views beneath the popup.
                return true;
            }
        });           

    }

    public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Offsets the popup horizontally by half the anchor's layout-param width. For example,
			// 300 gives 150, while a WRAP_CONTENT width of -2 gives -1.
			this.showAsDropDown(parent, parent.getLayoutParams().width
					/ 2, 0);
        } else {
            // A second call while the popup is open closes it, which makes this method a toggle.
            this.dismiss();
        }
    }
}
