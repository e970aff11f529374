/*
 * Builds a dimmed popup that fills its container and offers three text buttons, each wired to a
 * click listener the caller supplies. The constructor inflates the layout and configures the
 * window. showPopupWindow then toggles it open or closed below an anchor view, and a touch
 * listener on the content closes it.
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


public class MainBrokeWindow extends PopupWindow{
	private View conentView;

    public MainBrokeWindow(Activity context,View.OnClickListener allListener,View.OnClickListener makesureListener,View.OnClickListener sendListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.main_broke_popup_dialog,null);
        TextView	allTextView = (TextView) conentView.findViewById(R.id.allTextView);
		allTextView.setOnClickListener(allListener);
		TextView	makesureTextView = (TextView) conentView.findViewById(R.id.makesureTextView);		
		makesureTextView.setOnClickListener(makesureListener);
		TextView	sendTextView = (TextView) conentView.findViewById(R.id.sendTextView);
		sendTextView.setOnClickListener(sendListener);
		
		
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();   
        this.setContentView(conentView);
        // FILL_PARENT in both directions makes the content view receive touches across the whole
        // window, not just over the buttons.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Focusable lets the popup take key input, such as back, while it is open.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // An alpha of 0x88 over black gives a roughly half-transparent dim behind the layout.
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
                // Returning true consumes every touch, so events never pass through to views under
                // the popup.
                return true;
            }
        });           

    }

    public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// The x offset is half the anchor's layout-param width in pixels. A width of 200 gives
			// 100, WRAP_CONTENT (-2) gives -1 and MATCH_PARENT (-1) gives 0 by integer division.
			this.showAsDropDown(parent, parent.getLayoutParams().width
					/ 2, 0);
        } else {
            // Calling this while the popup is showing closes it instead, so repeated taps on one
            // control alternate between open and closed.
            this.dismiss();
        }
    }
}
