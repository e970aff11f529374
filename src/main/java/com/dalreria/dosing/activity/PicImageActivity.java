/*
 * Shows a grid of picture items from a PicGridAdapter under a navigation bar whose back button
 * closes the screen. onCreate binds the views and attaches the adapter before the init steps run,
 * so the listeners set in initListener always find their views. A delete label is shown with
 * delect and hidden with indelect. delected wires that label's click to call the adapter's
 * removeItems and then refresh the grid.
 */
package com.dalreria.dosing.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PicGridAdapter;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class PicImageActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	private GridView imageGridView;
	private List<Message> iItems = new ArrayList<Message>();
	private PicGridAdapter mPicImageAdapter;
	private TextView deleteTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_image);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		deleteTextView = (TextView) findViewById(R.id.deleteTextView);
		imageGridView = (GridView) findViewById(R.id.imageGridView);
		// The adapter is attached before any listener is set, so the grid has data to work from by
		// the time input arrives.
		mPicImageAdapter = new PicGridAdapter(this);
		imageGridView.setAdapter(mPicImageAdapter);
		mNavBar.setTitle("点位——K1");
		mNavBar.setLeftBack();
		initIntent();
		initActivity();
		initListener();
	}

	private void initListener() {
		
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			
			@Override
			public void onButtonClick(int id) {
				// 1 is the left (back) button
				if (id == 1) {
					finish();
				}
			}
		});
		
		// Returning true marks the long press as handled, so the grid does not also deliver a
		// normal item click for it.
		imageGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						return true;
					}
				});
		
	}

	private void initIntent() {
	}

	private void initActivity() {
		
	}
	
	/**
	 * This only registers the click handler, so tapping the delete label does nothing until this
	 * method has been called.
	 */
	public void delected() {
		
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			private int position;
			@Override
			public void onClick(View v) {
			List<Message> iItems=new ArrayList<Message>();
			long id = mPicImageAdapter.getItemId(position);
			mPicImageAdapter.removeItems();
			if (position >= 0 && position < iItems.size()) iItems.remove(position);
			iItems.clear();
			mPicImageAdapter.notifyDataSetChanged();
				
			}
		});
	}
	
/**
 * delect makes the delete label visible; indelect uses GONE, so the hidden label also gives up its
 * layout space.
 */
public void delect() {
		deleteTextView.setVisibility(View.VISIBLE);
	}
public void indelect() {
	deleteTextView.setVisibility(View.GONE);
}
}
