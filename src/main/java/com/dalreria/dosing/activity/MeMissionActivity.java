/*
 * Shows a task screen made of seven MissionItemFragment pages in a MeMissionPager, with a
 * navigation bar whose back button closes the activity. onCreate registers the activity with the
 * default EventBus and onDestroy unregisters it. While registered, any UIEvent whose message is
 * not "Task_Info_Ca" finishes the screen. The two text buttons above the pager both open the same
 * one-button notice dialog instead of starting any action.
 */
package com.dalreria.dosing.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.fragment.MissionItemFragment;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.MeMissionPager;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MeMissionActivity extends FragmentActivity{ 
	/**
	 * Pages handed to the pager; filled once in onCreate and not changed afterwards.
	 */
	private ArrayList<Fragment> fragmentList;
	private MeMissionPager mDotViewPager;
	 private NavigationBar mNavBar;
	 private TextView mysendTextView,sendupTextView;
	 /**
	  * Only button code 1 is handled, and it closes the screen; any other code falls through the
	  * switch and is ignored. It also sets the shared flag Utils.s to true.
	  */
	 private void initNavigationBar() {
		  mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		  mNavBar.setTitle("我的任务");
		  mNavBar.setLeftBack();
		  mNavBar.setListener(new NavigationBar.NavigationListener() {
		   @Override
		   public void onButtonClick(int button) {
		    switch (button) {
		    case 1:
		    	finish();
		     break;
		    }
		   }
		  });
		  Utils.s = true;
		 }
	 /**
	  * EventBus picks this method by its name and runs it on the main thread, so finish() is
	  * called from the UI thread. Exactly "Task_Info_Ca" leaves the screen open; every other
	  * message closes it.
	  */
	 public void onEventMainThread(UIEvent event) {
			if(!event.getMsg().equals("Task_Info_Ca")){
				finish();	
			}
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate; without it the bus would keep a reference to the
		// destroyed activity and keep delivering events to it.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mission);
		EventBus.getDefault().register(this);
		initNavigationBar();
		mysendTextView = (TextView) findViewById(R.id.mysendTextView);
		sendupTextView = (TextView) findViewById(R.id.sendupTextView);
		mDotViewPager = (MeMissionPager) findViewById(R.id.pvr_user_pager);
		fragmentList = new ArrayList<Fragment>(); 
	    // Each page is built from one integer argument, and the list is passed to the pager in
	    // this order: 4, 2, 6, 7, 8, 9, -1.
	    fragmentList.add(MissionItemFragment.newInstance(4));
	    fragmentList.add(MissionItemFragment.newInstance(2));
	    fragmentList.add(MissionItemFragment.newInstance(6));
	    fragmentList.add(MissionItemFragment.newInstance(7));
	    fragmentList.add(MissionItemFragment.newInstance(8));
	    fragmentList.add(MissionItemFragment.newInstance(9));
	    fragmentList.add(MissionItemFragment.newInstance(-1));

         // The pager gets its fragment list and the support fragment manager before init() is
         // called.
         mDotViewPager.setFragmentList(fragmentList);
          mDotViewPager.setFm(getSupportFragmentManager());
          mDotViewPager.init();
          
          mysendTextView.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View arg0) {
                    // Both text views build an identical dialog. Its single button's listener is
                    // empty, so pressing it runs no code of its own.
                    ECAlertDialog buildAlert = new ECAlertDialog(MeMissionActivity.this);
                    buildAlert.setTitle("提示信息");
                    buildAlert.setMessage("全新功能,正在路上,敬请期待");
                    buildAlert.setButton(0, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                    buildAlert.show();
	            }
	        });
          
          sendupTextView.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View arg0) {
                    ECAlertDialog buildAlert = new ECAlertDialog(MeMissionActivity.this);
                    buildAlert.setTitle("提示信息");
                    buildAlert.setMessage("全新功能,正在路上,敬请期待");
                    buildAlert.setButton(0, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                    buildAlert.show();
	            }
	        });
	}

	@Override
	public void onResume() 
	{
		super.onResume();
          
	}
}
