/*
 * Shows a static help layout under a navigation bar whose back button finishes the screen. It
 * registers with EventBus in onCreate and unregisters in onDestroy, so a UIEvent posted in
 * between, such as the one sent at logout, also closes it.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalreria.dosing.R;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

public class SetingHelpActivity extends Activity {
    private NavigationBar mNavBar;

    public void onEventMainThread(UIEvent Event) {
        SetingHelpActivity.this.finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting_help);
        EventBus.getDefault().register(this);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle(getString(R.string.seting_help));
        mNavBar.setLeftBack();
        initIntent();
        initActivity();
        initListener();
    }

    private void initIntent() {
    }

    private void initActivity() {

    }

    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                // Any button id other than 1 is ignored.
                if (buttonId == 1) {
                    SetingHelpActivity.this.finish();
                }
            }
        });
    }
}
