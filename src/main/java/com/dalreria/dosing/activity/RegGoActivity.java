/*
 * Shows a form with phone, password and email fields under a navigation bar, and adapts it
 * according to an integer "EditType" extra from the launching intent. onCreate finds every view
 * before initIntent runs, because initIntent changes the title, the password hint and the email
 * field's visibility. The activity is registered with the default EventBus from onCreate until
 * onDestroy, and any UIEvent posted in that time finishes it, as does the navigation bar's back
 * button.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

public class RegGoActivity extends Activity {
    private EditText mPhoneEditText;
    private EditText pswEditText;
    private EditText eamilEditText;
    private TextView getcodeTextView;
    private TextView nextTextView;
    private NavigationBar mNavBar;
    /**
     * Holds the "EditType" extra: 0 when the extra is absent, while 1 and 2 select the variants
     * handled in initIntent.
     */
    private int mType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //EventBus返回主线程（EventBus跨类传消息给主类）
    public void onEventMainThread(UIEvent event) {
        // Any UIEvent closes the screen; the event's content is not read.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reggo);
        EventBus.getDefault().register(this);
        mPhoneEditText = (EditText) findViewById(R.id.phoneEditText);
        pswEditText = (EditText) findViewById(R.id.pswEditText);
        eamilEditText = (EditText) findViewById(R.id.eamilEditText);
        getcodeTextView = (TextView) findViewById(R.id.getcodeTextView);
        nextTextView = (TextView) findViewById(R.id.nextTextView);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        // This is only a default title; initIntent overwrites it when the type is 1 or 2.
        mNavBar.setTitle(getString(R.string.findpsw));
        mNavBar.setLeftBack();
        // Must run after the views above are found, since it changes mNavBar, pswEditText and
        // eamilEditText.
        initIntent();
        initActivity();
        initListener();
    }


    private void initIntent() {
        mType = getIntent().getIntExtra("EditType", 0);
        // Type 1 replaces the title and password hint and hides the email field with GONE so it
        // takes no space; type 2 only retitles; any other value keeps the layout unchanged.
        if (mType == 1) {
            mNavBar.setTitle("找回密码");
            pswEditText.setHint("重新设置密码(6-20个字\ufffd?包含字母和数\ufffd?");
            eamilEditText.setVisibility(View.GONE);
        } else if (mType == 2) {
            mNavBar.setTitle("注册");
        }
    }

    private void initActivity() {

    }

    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                // Button index 1 is treated as back; every other index is ignored.
                switch (button) {
                    case 1: // Back
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

    }


}
