/*
 * Drives a four-tab bottom bar that inflates the toolbar layout, highlights the chosen tab and,
 * for the photo and "me" tabs, swaps a child fragment into the activity's fragment container.
 * Every tab click goes through init's listeners: tabs one, three and four first check App's user
 * info and, if that fails, start LoginActivity instead of switching. A successful click posts a
 * UIEvent carrying the tab's index as a string, then calls OnTabSelected with a tab name. Tab
 * changes can also arrive as ChangeObject events on the default EventBus, registered once the
 * activity exists and unregistered on delivery or when the view is destroyed.
 */
package com.dalreria.dosing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.model.ChangeObject;
import com.dalreria.dosing.utils.UIEvent;

import de.greenrobot.event.EventBus;

public class TabFragment2 extends Fragment {
	private RelativeLayout oneLinearLayout;
	private LinearLayout twoLinearLayout;
	private LinearLayout threeLinearLayout;
	private LinearLayout fourLinearLayout;
	private ImageView oneImageView;
	private ImageView twoImageView;
	private ImageView threeImageView;
	private ImageView fourImageView;
	private TextView oneTextView;
	private TextView twoTextView;
	private TextView threeTextView;
	private TextView fourTextView;
	/**
	 * Created lazily by OnTabSelected and reused on later selections, so returning to a tab
	 * replaces in the same fragment object; with setRetainInstance(true) the reference survives
	 * configuration changes.
	 */
	private TabFragmentPic picFragment;
	private TabFragmentMe meFragment;

	public static TabFragment2 newInstance() {
		TabFragment2 newFragment = new TabFragment2();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated toolbar layout must contain every view id that init looks up, or the casts
		// and listener calls there fail.
		View mainView = inflater.inflate(R.layout.toolbar, container, false);
		init(mainView);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		// Keeps this fragment object, and so picFragment and meFragment, across configuration
		// changes, while onCreateView and init still run again for the new view.
		setRetainInstance(true);
		
		// Registers by method name, so ChangeObject(ChangeObject) is the handler; renaming that
		// method without changing this string stops delivery.
		EventBus.getDefault().register(this, "ChangeObject", ChangeObject.class);
	}

	/**
	 * Handles a single tab-switch request, passing the event's message straight to OnTabSelected,
	 * so it must be one of the four tab names to have any effect.
	 */
	public void ChangeObject(ChangeObject event) 
	{
	    // Unregistering before switching means only the first ChangeObject event after
	    // onActivityCreated is handled; later ones are ignored until the fragment registers again.
	    EventBus.getDefault().unregister(this);
	    
		OnTabSelected(event.getMsg());
	}
	
	/**
	 * Binds the twelve tab views, attaches the click listeners and finally selects the project
	 * tab, so it must run after inflation and before the view is shown.
	 */
	void init(View mainView) {
		oneLinearLayout = (RelativeLayout) mainView.findViewById(R.id.oneLinearLayout);
		twoLinearLayout = (LinearLayout) mainView.findViewById(R.id.twoLinearLayout);
		threeLinearLayout = (LinearLayout) mainView.findViewById(R.id.threeLinearLayout);
		fourLinearLayout = (LinearLayout) mainView.findViewById(R.id.fourLinearLayout);

		oneImageView = (ImageView) mainView.findViewById(R.id.oneImageView);
		twoImageView = (ImageView) mainView.findViewById(R.id.twoImageView);
		threeImageView = (ImageView) mainView.findViewById(R.id.threeImageView);
		fourImageView = (ImageView) mainView.findViewById(R.id.fourImageView);

		oneTextView = (TextView) mainView.findViewById(R.id.oneTextView);
		twoTextView = (TextView) mainView.findViewById(R.id.twoTextView);
		threeTextView = (TextView) mainView.findViewById(R.id.threeTextView);
		fourTextView = (TextView) mainView.findViewById(R.id.fourTextView);

		oneLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without user info the tab is not highlighted; the LoginType extra names the tab
				// the login flow is meant to open.
				if (App.getInstance().checkUserInfo()){
					EventBus.getDefault().post(new UIEvent("1"));
					OnTabSelected("Main_Mission");
				}
				else
				{
					// 先登录，再跳转
					Intent intent = new Intent(TabFragment2.this.getActivity(),
							LoginActivity.class);
					intent.putExtra("LoginType", "Main_Mission");
					// Started through the host activity, so the result with request code 10 (30
					// and 40 for the other tabs) reaches the activity's onActivityResult, not this
					// fragment's.
					getActivity().startActivityForResult(intent, 10);
				}
			}
		});

		twoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The project tab needs no login check and always switches directly.
				EventBus.getDefault().post(new UIEvent("2"));
				OnTabSelected("Main_Project");
			}
		});

		threeLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (App.getInstance().checkUserInfo()){
					EventBus.getDefault().post(new UIEvent("3"));
					OnTabSelected("Main_Pic");
				}
				else
				{
					// 先登录，再跳转
					Intent intent = new Intent(TabFragment2.this.getActivity(),
							LoginActivity.class);
					intent.putExtra("LoginType", "Main_Pic");
					getActivity().startActivityForResult(intent, 30);
				}
			}
		});

		fourLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (App.getInstance().checkUserInfo()){
					EventBus.getDefault().post(new UIEvent("4"));
					OnTabSelected("Main_Me");
				}
				else
				{
					// 先登录，再跳转
					Intent intent = new Intent(TabFragment2.this.getActivity(),
							LoginActivity.class);
					intent.putExtra("LoginType", "Main_Me");
					getActivity().startActivityForResult(intent, 40);
				}
			}
		});

		// Default state on every view creation: UIEvent "2" plus the project highlight, matching
		// what a click on tab two does.
		EventBus.getDefault().post(new UIEvent("2"));
		OnTabSelected("Main_Project");
	}

	/**
	 * Each branch sets one tab's "choice" icon and navigation_bar_bg text colour and resets the
	 * other three; a null or unknown name matches no branch and changes nothing.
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
		} else if ("Main_Project".equals(tabName)) {
			oneImageView.setImageResource(R.drawable.label_task_no_choice);
			twoImageView.setImageResource(R.drawable.label_project_choice);
			threeImageView.setImageResource(R.drawable.label_photo_no_choice);
			fourImageView.setImageResource(R.drawable.label_my_no_choice);
			oneTextView.setTextColor(getResources().getColor(R.color.text_color));
			twoTextView.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
			threeTextView.setTextColor(getResources().getColor(R.color.text_color));
			fourTextView.setTextColor(getResources().getColor(R.color.text_color));
		} else if ("Main_Pic".equals(tabName)) {
			oneImageView.setImageResource(R.drawable.label_task_no_choice);
			twoImageView.setImageResource(R.drawable.label_project_no_choice);
			threeImageView.setImageResource(R.drawable.label_photo_choice);
			fourImageView.setImageResource(R.drawable.label_my_no_choice);
			oneTextView.setTextColor(getResources().getColor(R.color.text_color));
			twoTextView.setTextColor(getResources().getColor(R.color.text_color));
			threeTextView.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
			fourTextView.setTextColor(getResources().getColor(R.color.text_color));
			
			if (picFragment == null) {
				picFragment = new TabFragmentPic();
			}
			// Only the photo and "me" branches replace content here; the mission and project
			// branches just update icons and colours.
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
			// The tags "tab_three" and "tab_four" identify the swapped-in fragments in the
			// fragment manager.
			localFragmentTransaction.replace(R.id.fragment_container, this.picFragment, "tab_three");
			localFragmentTransaction.commit();
		} else if ("Main_Me".equals(tabName)) {
			oneImageView.setImageResource(R.drawable.label_task_no_choice);
			twoImageView.setImageResource(R.drawable.label_project_no_choice);
			threeImageView.setImageResource(R.drawable.label_photo_no_choice);
			fourImageView.setImageResource(R.drawable.label_my_choice);
			oneTextView.setTextColor(getResources().getColor(R.color.text_color));
			twoTextView.setTextColor(getResources().getColor(R.color.text_color));
			threeTextView.setTextColor(getResources().getColor(R.color.text_color));
			fourTextView.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
			
			if (meFragment == null) {
				meFragment = new TabFragmentMe();
			}
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, this.meFragment, "tab_four");
			localFragmentTransaction.commit();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; login results requested above go to the activity
		// instead.
		super.onActivityResult(requestCode, resultCode, data);
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onActivityCreated so the bus stops calling into a
		// fragment whose views are gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
