/*
 * Shows a comparison list for one task: a header filled from the passed CompetitiveTaskItem, then
 * one row per framedia item from the passed TaskFramedia, each paired with a photo path found in
 * local storage. onCreate reads the intent extras, fills the header, sets the static type used by
 * the directory lookups, and calls setDates, which builds the rows and hands them to
 * TaskFramediaAdapter2. A search bar, opened from the navigation bar's right button, scrolls to
 * the first row whose combined name contains the query. Any UIEvent posted on the EventBus closes
 * the activity; onDestroy undoes the registration made in onCreate.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.TaskFramediaAdapter2;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskCompareActivity extends Activity {
	
	private ListView listview;
	private TaskFramediaAdapter2 mTaskFramediaAdapter;
	
	private TextView typeTextView;
	private TextView addTextView;
	private TextView numTextView;
	private TextView countTextView;

	/**
	 * Reset to "1" in onCreate, so when an incoming item has no task type, "1" is used for the
	 * file lookups below.
	 */
	private static String type = "1";//1是上画2巡查3维修4众包
	/**
	 * Task list passed as the CompetitiveTaskList extra. setDates makes exactly one row per entry
	 * in the same order, so the search can turn an entry index into a list position.
	 */
	private TaskFramedia mTaskFramedia;
	
	private LinearLayout soLinearLayout;
	private ImageButton img_btn_left;
	private EditText sosoEditText;
	private ImageButton sosoImageButton;

	/**
	 * Task name of the incoming item, used as the first directory segment of every photo path; it
	 * stays null when no item was passed.
	 */
	private  String  address;
	/**
	 * The right button only makes the search bar visible, so soLinearLayout must already be
	 * assigned, which onCreate does before calling this.
	 */
	private void initNavigationBar() {
		NavigationBar mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("上刊对比");
		mNavBar.setLeftBack();
		mNavBar.setRightButton(R.drawable.soso);
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// 1 is the left (back) button
				if (button == 1) {
					finish();
				} else {
					soLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for every UIEvent posted while registered; the
	 * event's content is ignored and the screen simply closes.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskcompare_activity);
		// The field is static and shared by all instances, so without this reset a type left by an
		// earlier instance would carry into this one's lookups.
		type = "1";
		EventBus.getDefault().register(this);
		soLinearLayout=(LinearLayout) findViewById(R.id.soLinearLayout);
		sosoEditText=(EditText) findViewById(R.id.sosoEditText);
		sosoImageButton=(ImageButton) findViewById(R.id.sosoImageButton);
		img_btn_left=(ImageButton) findViewById(R.id.img_btn_left);
		// The search bar's own left button hides it again; the navigation bar's right button shows
		// it.
		img_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soLinearLayout.setVisibility(View.GONE);
			}
		});
		initNavigationBar();
		Log.i("tag", "上一个页面传值的ID"+ getIntent().getStringExtra("CompetitiveTaskItem_id")+"===");
		listview = (ListView) findViewById(R.id.listview);
		// Inflated with no parent; the header TextViews' existing text acts as a label that the
		// values below are appended to.
		View views = (View) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.head_dianwei, null, false);
		typeTextView = (TextView) views.findViewById(R.id.typeTextView);
		addTextView = (TextView) views.findViewById(R.id.addTextView);
		numTextView = (TextView) views.findViewById(R.id.numTextView);
		countTextView = (TextView) views.findViewById(R.id.countTextView);
		
		mTaskFramedia = (TaskFramedia) getIntent().getSerializableExtra("CompetitiveTaskList");

		CompetitiveTaskItem mItem = (CompetitiveTaskItem) getIntent().getSerializableExtra("CompetitiveTaskItem");
		if (mItem != null) {
			// Any other non-empty type still replaces the default and is used for the file
			// lookups, but adds no label text.
			if (!TextUtils.isEmpty(mItem.getTasktype())) {
				type = mItem.getTasktype();
				if (type.equals("1")) {
					typeTextView.setText(typeTextView.getText().toString() + "上画");
				} else if (type.equals("2")) {
					typeTextView.setText(typeTextView.getText().toString() + "巡查");
				} else if (type.equals("3")) {
					typeTextView.setText(typeTextView.getText().toString() + "维修");
				} else if (type.equals("4")) {
					typeTextView.setText(typeTextView.getText().toString() + "众包");
				} 
			}
			address=mItem.getTaskname();
			addTextView.setText(addTextView.getText().toString() + mItem.getTaskaddress());
			if (!TextUtils.isEmpty(mItem.getTaskno())) {
				numTextView.setText(numTextView.getText().toString() + mItem.getTaskno());
			} else {
				numTextView.setText(numTextView.getText().toString() + "--");
			}
			if (!TextUtils.isEmpty(mItem.getTasknum())) {
				// For example, a tasknum of "12" appends "0/12".
				countTextView.setText(countTextView.getText().toString() + "0/" + mItem.getTasknum());
			} else {
				countTextView.setText(countTextView.getText().toString() + "--");
			}
			// When present, the PicCount extra (the caller's whole count text) replaces the count
			// text set just above; otherwise that count text stays.
			String picCount = getIntent().getStringExtra("PicCount");
			if (!TextUtils.isEmpty(picCount)) {
				countTextView.setText(picCount);
			}
		}
		// The header is added before setAdapter, as older Android versions require, and it takes
		// list position 0.
		listview.addHeaderView(views);
		
		
		// Starts empty; setDates fills it once the rows are built.
		mTaskFramediaAdapter = new TaskFramediaAdapter2(TaskCompareActivity.this,"");
		listview.setAdapter(mTaskFramediaAdapter);

		setDates(mTaskFramedia);
		
		sosoImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty query: hide keyboard and ask for input. No list: report nothing found.
				// Otherwise scan the entries in order and stop at the first match.
				String str=sosoEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(str)) {
					if (mTaskFramedia!=null&&mTaskFramedia.getList()!=null&&mTaskFramedia.getList().size()>0) {
						InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(sosoEditText.getWindowToken(), 0);
						// Counts the entries that did not match; it reaches the list size only
						// when the loop ran to the end without a break, which means no match.
						int num=0;
						for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
							TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);
							// Built like the row titles in setDates, so the query matches what a
							// row shows. For site "A", unit "B", elevator "C" and framedia "d",
							// the name is "ABC(D)" after upper-casing, and a query of "bc("
							// matches.
							String name=mItem.getSitename()+mItem.getUnitname()+mItem.getElevatorname()+"("+mItem.getFramedianame()+")";
							name=name.toUpperCase();
							if (name.contains(str.toUpperCase())) {
								// +1 skips the list header view
								listview.setSelection(i+1);
								break;
							}
							num++;	
						}
						
						if (num==mTaskFramedia.getList().size()) {
							Utils.ToastShort(TaskCompareActivity.this, "未找到符合条件内容");
						}	
					} else {
						InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(sosoEditText.getWindowToken(), 0);
						Utils.ToastShort(TaskCompareActivity.this, "未找到符合条件内容");
					}
					
				} else {
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sosoEditText.getWindowToken(), 0);
					Utils.ToastShort(TaskCompareActivity.this, "请输入搜索内容");
				}
			}
		});
		
		sosoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			  @Override
			  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			      // Runs the same search as the search button. It returns true only for an empty
			      // query; all other cases return false, leaving the editor action open to default
			      // handling.
			      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			      	String str=sosoEditText.getText().toString().trim();
						if (!TextUtils.isEmpty(str)) {
							if (mTaskFramedia!=null&&mTaskFramedia.getList()!=null&&mTaskFramedia.getList().size()>0) {
								InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(sosoEditText.getWindowToken(), 0);
								int num=0;
								for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
									TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);
									String name=mItem.getSitename()+mItem.getUnitname()+mItem.getElevatorname()+"("+mItem.getFramedianame()+")";
									name=name.toUpperCase();
									if (name.contains(str.toUpperCase())) {
										listview.setSelection(i+1);
										break;
									}
									num++;	
								}
								
								if (num==mTaskFramedia.getList().size()) {
									Utils.ToastShort(TaskCompareActivity.this, "未找到符合条件内容");
								}
								
							} else {
								InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(sosoEditText.getWindowToken(), 0);
								Utils.ToastShort(TaskCompareActivity.this, "未找到符合条件内容");
							}
							
						} else {
							InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(sosoEditText.getWindowToken(), 0);
							Utils.ToastShort(TaskCompareActivity.this, "请输入搜索内容");
							return true;
						}
						
			      }
			  return false;
			  }
			});
	}
	
	
	/**
	 * Builds one two-element group per entry: the entry itself, then a new item whose compare path
	 * is a matching local file or "-" when none is found. It then configures the adapter and
	 * refreshes it; with a null or empty list nothing changes and the list shows only the header.
	 */
	private void setDates(TaskFramedia mTaskFramedia) {
		if (mTaskFramedia!=null&&mTaskFramedia.getList()!=null
				&&mTaskFramedia.getList().size()>0) {

			List<TaskFramedia> mTaskList=new ArrayList<TaskFramedia>();
			for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
				TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);
				String name=mItem.getSitename()+mItem.getUnitname()+mItem.getElevatorname()+"("+mItem.getFramedianame()+")";
					
						TaskFramedia mTemp=new TaskFramedia();
						mTemp.setTitel(name);
						mTemp.setElevatorno(mItem.getElevatorno());
						List<TaskFramediaItem> list=new ArrayList<TaskFramediaItem>();
						list.add(mItem);
						
						TaskFramediaItem m2Item=new TaskFramediaItem();
						// Concatenating with "" turns a null name into the text "null", so the
						// path always has all its segments.
						String Sitename=mItem.getSitename()+"";
						String Unitname=mItem.getUnitname()+"";
						String Elevatorname=mItem.getElevatorname()+"";
						String Framedianame=mItem.getFramedianame()+"";
						// Removing slashes keeps the framedia name a single directory level; "A/B"
						// becomes "AB".
						if (!TextUtils.isEmpty(Framedianame)) {
							Framedianame=Framedianame.replace("/", "");
						}
						// For address "T", site "S", unit "U", elevator "E" and framedia "F", the
						// path is "/T/S/U/E/F/".
						String path="/"+address+"/"+Sitename+"/"
								+Unitname+"/"+Elevatorname+"/"+Framedianame+"/";

						// Integer.valueOf requires type to be a decimal string; a non-numeric task
						// type throws NumberFormatException here.
						List<File> mFileList=UtilFile.getDirectoryFileList1(Integer.valueOf(type), path);
						// For type "1" a file must both start with "SK" and contain the entry's
						// id. The loop never breaks, so the last matching file in listing order
						// wins.
						if (type.equals("1")) {
							m2Item.setCompareLocPathStr("-");
							for (int p = 0; p < mFileList.size(); p++) {
								Log.i("任务的id", "判断的任务id:"+mItem.getId());
								if (mFileList.get(p).getName().startsWith("SK")) {
									if (mFileList.get(p).getName().contains(mItem.getId())) {
										m2Item.setCompareLocPathStr(mFileList.get(p).getPath());
									}
								}
							}
							list.add(m2Item);
						} else {
							// Other types accept any file whose name contains the entry's id,
							// again taking the last match.
							m2Item.setCompareLocPathStr("-");
							for (int p = 0; p < mFileList.size(); p++) {
									if (mFileList.get(p).getName().contains(mItem.getId())) {
										m2Item.setCompareLocPathStr(mFileList.get(p).getPath());
									}
							}
							list.add(m2Item);
						}
						mTemp.setList(list);
						mTaskList.add(mTemp);
			}
			
			// The link id and show type are set before the items, so the adapter has them when the
			// refresh draws the rows.
			mTaskFramediaAdapter.setLocLinkId(getIntent().getStringExtra("CompetitiveTaskItem_id"));
			mTaskFramediaAdapter.setShowType("Compare");
			mTaskFramediaAdapter.setListItems(mTaskList);
			mTaskFramediaAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Groups entries by elevator number: an entry with an elevator number already seen joins that
	 * group, and any other entry starts a new group made of the entry plus an item holding the
	 * first "SK" file found. Paths here add a date directory from getCameraPath before the
	 * address.
	 */
	private void setDates2(TaskFramedia mTaskFramedia) {
		if (mTaskFramedia!=null&&mTaskFramedia.getList()!=null
				&&mTaskFramedia.getList().size()>0) {

			List<TaskFramedia> mTaskList=new ArrayList<TaskFramedia>();
			boolean ise;
			for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
				TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);
				String name=mItem.getSitename()+mItem.getUnitname()+mItem.getElevatorname()+"("+mItem.getFramedianame()+")";
				ise=false;
				for (int k = 0; k < mTaskList.size(); k++) {
					// Compares against every group built so far; a null elevator number on an
					// existing group would throw here.
					if (mTaskList.get(k).getElevatorno().equals(mItem.getElevatorno())) {
						mTaskList.get(k).getList().add(mItem);
						
						TaskFramediaItem m2Item=new TaskFramediaItem();
						String Sitename=mItem.getSitename()+"";
						String Unitname=mItem.getUnitname()+"";
						String Elevatorname=mItem.getElevatorname()+"";
						String Framedianame=mItem.getFramedianame()+"";
						if (!TextUtils.isEmpty(Framedianame)) {
							Framedianame=Framedianame.replace("/", "");
						}
						String path="/"+getCameraPath()+"/"+address+"/"+Sitename+"/"
								+Unitname+"/"+Elevatorname+"/"+Framedianame+"/";
						// Unlike setDates, this uses UtilFile.getFiles and also keeps the whole
						// file list on the item.
						List<File> mFileList=UtilFile.getFiles(Integer.valueOf(type), path);
						m2Item.setCompareLocPath(mFileList);
						m2Item.setCompareLocPathStr("-");
						for (int p = 0; p < mFileList.size(); p++) {
							if (mFileList.get(p).getName().startsWith("SK")) {
								m2Item.setCompareLocPathStr(mFileList.get(p).getPath());
								break;
							}
						}
						
						
						ise=true;
					}
				}
				
				if (!ise) {
					TaskFramedia mTemp=new TaskFramedia();
					mTemp.setTitel(name);
					mTemp.setElevatorno(mItem.getElevatorno());
					List<TaskFramediaItem> list=new ArrayList<TaskFramediaItem>();
					list.add(mItem);
					
					TaskFramediaItem m2Item=new TaskFramediaItem();
					String Sitename=mItem.getSitename()+"";
					String Unitname=mItem.getUnitname()+"";
					String Elevatorname=mItem.getElevatorname()+"";
					String Framedianame=mItem.getFramedianame()+"";
					if (!TextUtils.isEmpty(Framedianame)) {
						Framedianame=Framedianame.replace("/", "");
					}
					String path="/"+getCameraPath()+"/"+address+"/"+Sitename+"/"
							+Unitname+"/"+Elevatorname+"/"+Framedianame+"/";
					
					List<File> mFileList=UtilFile.getFiles(Integer.valueOf(type), path);
					m2Item.setCompareLocPathStr("-");
					for (int p = 0; p < mFileList.size(); p++) {
						if (mFileList.get(p).getName().startsWith("SK")) {
							m2Item.setCompareLocPathStr(mFileList.get(p).getPath());
							break;
						}
					}
										
					list.add(m2Item);
					
					mTemp.setList(list);
					mTaskList.add(mTemp);
				}
			}
			
			
			mTaskFramediaAdapter.setShowType("Compare");
			mTaskFramediaAdapter.setListItems(mTaskList);
			mTaskFramediaAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Formats the current date as eight digits, year then month then day, in the default time
	 * zone, on every call, so paths built on different days point to different directories.
	 */
	private static String getCameraPath() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String time = df.format(new Date());
		return time;
	}

	
}
