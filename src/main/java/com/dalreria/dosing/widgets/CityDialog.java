/*
 * Shows the dialog_city layout as a dialog that closes when its close image is tapped.
 */
package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.R;

public class CityDialog extends Dialog {
    private ImageView closeImageView;
    private TextView sureTextView;
    private LinearLayout ll;
    private int screenWidth;

    public CityDialog(Context context, int theme) {
        super(context, theme);
        // context must be an Activity, or this cast throws ClassCastException; the screen width is
        // read once, at construction.
        WindowManager wm = ((Activity) context).getWindowManager();

        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_city);
        // Non-cancelable, so the back key and touches outside the dialog do not close it.
        this.setCancelable(false);

        ll = (LinearLayout) findViewById(R.id.ll);

        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        sureTextView = (TextView) findViewById(R.id.sureTextView);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityDialog.this.dismiss();
            }
        });
    }
}
