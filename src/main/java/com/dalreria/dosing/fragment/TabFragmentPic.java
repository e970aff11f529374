/*
 * Browses picture folders on external storage in three tabs, each rooted at the directory
 * UtilFile.getType gives for the tab's type, and lets the user drill down, search, view and
 * delete. setFileDate and setFileDatesearch list the relative path that mLocFilePath keeps for
 * each tab. Folder names go to a swipeable list; when a non-empty path has no names, its files go
 * to a grid that opens a gallery on click. After a successful listing, setFilePath stores the path
 * in the field path, adjusts the header and search box to the depth, and wires the back button to
 * reload one level up. Swipe deletion checks database records and upload markers first, and a grid
 * long-press starts a selection that the confirm button deletes.
 */
package com.dalreria.dosing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PicGridAdapter;
import com.dalreria.dosing.adapter.PicListAdapter;
import com.dalreria.dosing.dao.StudentsInfo;
import com.dalreria.dosing.model.PicModel;
import com.dalreria.dosing.model.PicSelect;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.dalreria.xdialog.ECAlertDialog;
import com.bridelix.SwipeMenu;
import com.bridelix.SwipeMenuCreator;
import com.bridelix.SwipeMenuItem;
import com.bridelix.SwipeMenuListView;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TabFragmentPic extends Fragment {
	private View rootView;
	private SwipeMenuListView listView;
	private LinearLayout allLinearLayout;
	private PicListAdapter mListAdapter;
	private LinearLayout dateLinearLayout;
	private GridView gridView;
	private LinearLayout GridLinearLayout;
	private PicGridAdapter mPicAdapter;
	private LinearLayout toolLinearLayout;
	private TextView cancelTextView;
	private TextView confirmTextView;
	private ImageButton img_left;
	private ImageView searchImageView;
	private EditText searchEditText;
	private LinearLayout searchLinearLayout;

	private TextView filepathTextView;
	private TextView emptTextView;
	private RadioButton tv_guid1;
	private RadioButton tv_guid2;
	private RadioButton tv_guid3;
	private TextView sliderview1;
	private TextView sliderview2;
	private TextView sliderview3;
	/**
	 * Current tab, 1 to 3, set by the three tab buttons; it indexes mLocFilePath and is passed to
	 * UtilFile and to both adapters.
	 */
	private int type = 1;
	/**
	 * Relative path per tab, ending in '/' or empty at the top level; only indexes 1 to 3 are read
	 * through get(type).
	 */
	private List<String> mLocFilePath = new ArrayList<String>();
	/**
	 * Current path with the display line breaks from path2Enter; the back button starts from it,
	 * and getUpLevelPath strips the breaks again.
	 */
	private String old;
	/**
	 * Path last passed to setFilePath, empty at the top level; the swipe delete handler builds
	 * folder paths from it.
	 */
	private String path = "";
	/**
	 * Folder for the non-uploaded deletion dialog, set just before that dialog opens and read by
	 * its buttons.
	 */
	File dir = null;
	
	/**
	 * Progress dialog driven by handler; it is created on the first show message and reused after
	 * that.
	 */
	ECProgressDialog mPostingdialog;
	/**
	 * Handles messages whose obj is the string show or dismiss, on the looper of the thread that
	 * created the fragment; the list adapter receives this handler in onCreateView, so messages it
	 * posts land here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("show")){
				if(mPostingdialog == null){
					mPostingdialog = new ECProgressDialog(getActivity(), "上传中...");
				}
				mPostingdialog.show();
			}else if(msg.obj.equals("dismiss")){
				// Dismiss acts only when the dialog is currently showing.
				if(mPostingdialog.isShowing()){
					mPostingdialog.dismiss();
				}
			}
		}
	};

	/**
	 * Builds the view tree once and keeps it in rootView, so later calls reuse it and tab, path
	 * and adapter state survive view recreation. Search, tab and swipe listeners are set here,
	 * while the list and grid item listeners come from the listing methods.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_tab_three, container, false);
			// Four empty slots so that mLocFilePath.get(type) works for types 1 to 3, with every
			// tab starting at its top level.
			mLocFilePath.add("");
			mLocFilePath.add("");
			mLocFilePath.add("");
			mLocFilePath.add("");
			listView = (SwipeMenuListView)rootView.findViewById(R.id.listView);
			allLinearLayout = (LinearLayout)rootView.findViewById(R.id.allLinearLayout);

			mListAdapter = new PicListAdapter(getActivity());
			// The adapter gets the handler and the push-picture models that getModel parses from
			// App.
			mListAdapter.setHandler(handler);
			mListAdapter.setmListPicModel(getModel());
			listView.setAdapter(mListAdapter);
			
			gridView = (GridView)rootView.findViewById(R.id.gridView);
			mPicAdapter = new PicGridAdapter(getActivity());
			gridView.setAdapter(mPicAdapter);
			emptTextView = (TextView)rootView.findViewById(R.id.emptTextView);
			dateLinearLayout = (LinearLayout)rootView.findViewById(R.id.dateLinearLayout);
			GridLinearLayout = (LinearLayout)rootView.findViewById(R.id.GridLinearLayout);
			// The grid area starts hidden; the listing methods switch between list and grid.
			GridLinearLayout.setVisibility(View.GONE);
			toolLinearLayout = (LinearLayout)rootView.findViewById(R.id.toolLinearLayout);
			cancelTextView = (TextView)rootView.findViewById(R.id.cancelTextView);
			confirmTextView = (TextView)rootView.findViewById(R.id.confirmTextView);
			searchImageView = (ImageView)rootView.findViewById(R.id.searchImageView);
			searchEditText = (EditText)rootView.findViewById(R.id.searchEditText);
			searchLinearLayout = (LinearLayout)rootView.findViewById(R.id.searchLinearLayout);
			
			tv_guid1 = (RadioButton)rootView.findViewById(R.id.tv_guid1);
			tv_guid2 = (RadioButton)rootView.findViewById(R.id.tv_guid2);
			tv_guid3 = (RadioButton)rootView.findViewById(R.id.tv_guid3);

			sliderview1 = (TextView)rootView.findViewById(R.id.sliderview1);
			sliderview2 = (TextView)rootView.findViewById(R.id.sliderview2);
			sliderview3 = (TextView)rootView.findViewById(R.id.sliderview3);
		
			img_left = (ImageButton)rootView.findViewById(R.id.img_btn_navigation_left);
			filepathTextView = (TextView)rootView.findViewById(R.id.filepath);
			
			mListAdapter.setType(type);
			mPicAdapter.setType(type);
			mPicAdapter.setSelect(false);
			// First listing for the current tab at its root, which also registers the list, grid
			// and confirm listeners.
			setFileDate(mLocFilePath.get(type));
			
			// The keyboard search action lists the current level through setFileDatesearch with
			// the trimmed text; blank input shows a toast and reloads the unfiltered listing.
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if(actionId == EditorInfo.IME_ACTION_SEARCH){
						if(!TextUtils.isEmpty(searchEditText.getText().toString().trim())){
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
							setFileDatesearch(mLocFilePath.get(type));
						}else{
							Utils.ToastShort(getActivity(), "请输入搜索内容");
							handled = true;
							setFileDate(mLocFilePath.get(type));
							
						}
					}
					// Returns false after a real search, and for actions other than search, so the
					// editor still applies its default handling; true only for blank input.
					return handled;
				}				
			});
			
			// The search icon does the same as the keyboard action, and it also hides the keyboard
			// when the input is blank.
			searchImageView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(!TextUtils.isEmpty(searchEditText.getText().toString().trim())){
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
						setFileDatesearch(mLocFilePath.get(type));
					}else{
						Utils.ToastShort(getActivity(), "请输入搜索内容");
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
						setFileDate(mLocFilePath.get(type));
					}
				}
			});

			// Taps on the outer layout or on the list area hide the soft keyboard.
			allLinearLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}				
			});
			
			dateLinearLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}				
			});
			
			// Each tab button moves the slider marker, switches type and reloads that tab's
			// remembered path, so coming back to a tab restores its folder level.
			tv_guid1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					sliderview1.setVisibility(View.VISIBLE);
					sliderview2.setVisibility(View.INVISIBLE);
					sliderview3.setVisibility(View.INVISIBLE);
					type = 1;
					mListAdapter.setType(type);
					mPicAdapter.setType(type);
					setFileDate(mLocFilePath.get(type));
				}
				
			});
			tv_guid2.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					sliderview1.setVisibility(View.INVISIBLE);
					sliderview2.setVisibility(View.VISIBLE);
					sliderview3.setVisibility(View.INVISIBLE);
					type = 2;
					mListAdapter.setType(type);
					mPicAdapter.setType(type);
					setFileDate(mLocFilePath.get(type));
				}
				
			});
			tv_guid3.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					sliderview1.setVisibility(View.INVISIBLE);
					sliderview2.setVisibility(View.INVISIBLE);
					sliderview3.setVisibility(View.VISIBLE);
					type = 3;
					mListAdapter.setType(type);
					mPicAdapter.setType(type);
					setFileDate(mLocFilePath.get(type));
				}
				
			});
			
			creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					createMenu(menu);
				}
			
				private void createMenu(SwipeMenu menu) {
				}
				
				// Each row gets one delete item, 90 dp wide through dp2px, with a white title on
				// the navigation_bar_bg colour.
				@Override
				public void create(SwipeMenu menu, int position) {
					SwipeMenuItem item3 = new SwipeMenuItem(getActivity().getApplicationContext());
					item3.setBackground(new ColorDrawable(getResources().getColor(R.color.navigation_bar_bg)));
					item3.setWidth(dp2px(90));
					item3.setIcon(R.drawable.pic_del);
					item3.setTitle("删除");
					item3.setTitleColor(Color.rgb(255, 255, 255));
					item3.setTitleSize(13);
					menu.addMenuItem(item3);
				}
			};
			
			listView.setMenuCreator(creator);
			// Swipe delete chooses between removing the whole folder along with its database
			// records and removing a folder of non-uploaded photos, each behind a confirmation
			// dialog.
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
					// issend turns true when a stored record has sex equal to the tab number as
					// text and a name ending with the row's name, e.g. for type 2 a record with
					// sex "2" named "a/b" matches row "b".
					boolean issend = false;
					for(int i = 0;i < DBHelper.getInstance(getActivity()).getStudentsInfoList().size();i++){
						if((type + "").equals(DBHelper.getInstance(getActivity()).getStudentsInfoList().get(i).getSex())){
							String name = DBHelper.getInstance(getActivity()).getStudentsInfoList().get(i).getName();
							if(name.endsWith(mListAdapter.getItem(position))){
								issend = true;
								break;
							}
						}
					}
					// Builds the path below the tab's root: at top level the item alone, inside a
					// folder the current path, with the item appended unless the path is the
					// item's own folder. The result stays in the field pathmu for the second dialog.
					if(TextUtils.isEmpty(path)){
						pathmu = mListAdapter.getItem(position);
					}else{
						if(path.equals(mListAdapter.getItem(position) + "/")){
							pathmu = path;
						}else{
							pathmu = path + mListAdapter.getItem(position);
						}
					}
					// Absolute folder: the external storage root, then the tab's root, then
					// pathmu.
					File deleteFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ UtilFile.getType(type) + pathmu);
					boolean fileIsUp = false;
					// Inside a folder the header path is visible, since setFilePath shows it for
					// any non-empty path; one .up file anywhere below then marks the folder as
					// uploaded.
					if(filepathTextView.getVisibility() != View.GONE){
						List<File> files = getAllFile(deleteFile);
						for(int i = 0;i < files.size();i++){
							if(!files.get(i).getAbsolutePath().endsWith(".up")){
								fileIsUp = false;
							}else{
								fileIsUp = true;
								break;
							}
						}
					}else{
						// At the top level the .up and .jpg files below a directory must be equal
						// in number, e.g. 3 and 3 gives true, 3 .jpg and 2 .up gives false, and
						// none of either gives true; a non-directory stays false.
						int upFileNum = 0;
						int filesSize = 0;
						List<File> files = getAllFile(deleteFile);
						for(int i = 0;i < files.size();i++){
							if(files.get(i).getAbsolutePath().endsWith(".up")){
								upFileNum = upFileNum + 1;
							}
							if(files.get(i).getAbsolutePath().endsWith(".jpg")){
								filesSize = filesSize + 1;
							}
						}
						if(deleteFile.isDirectory()){
							Log.i("update",deleteFile.getAbsolutePath() + "=====" + files.size() + "数量" + deleteFile.listFiles().length + "====" + upFileNum);
							if(filesSize == upFileNum){
								fileIsUp = true;
							}else{
								fileIsUp = false;
							}
						}
					}
					// JudgeIsNullDirectory folds into the field isNull, which is reset first so
					// the check reflects this folder alone.
					isNull = true;
					// A tree with no regular files at all also counts as uploaded.
					if(JudgeIsNullDirectory(deleteFile)){
						fileIsUp = true;
					}
					Log.i("update",fileIsUp  + "====" + issend);
					// The full-delete dialog needs both an uploaded state and a matching database
					// record.
					if(fileIsUp && issend){
						fileIsUp = true;
					}else{
						fileIsUp = false;
					}
					if(fileIsUp){
						ECAlertDialog buildAlert = new ECAlertDialog(getActivity());
						buildAlert.setTitle("提示信息");
						buildAlert.setMessage("是否删除该目录及其所有照片?");
						// Cancel only logs the dir field, which holds the folder from an earlier
						// non-uploaded dialog, if there was one.
						buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {				
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(dir != null){
									Log.i("", "删除成功" + dir.getPath());
								}
							}
						});		
						// Confirm recomputes the path into a local pathmu and dir that shadow the
						// fields, then deletes the tree. The tab's database records for pathmu and
						// the row are removed only when deleteDir succeeds.
						buildAlert.setButton(2, "确定", new DialogInterface.OnClickListener() {				
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listView.smoothCloseMenu();
								String pathmu ="";
								mListAdapter.getItem(position);
								if(TextUtils.isEmpty(path)){
									pathmu = mListAdapter.getItem(position);
								}else{
									if(path.equals(mListAdapter.getItem(position) + "/")){
										pathmu = path;
									}else{
										pathmu = path + mListAdapter.getItem(position);
									}
								}
								File sdCard = Environment.getExternalStorageDirectory();
								File  dir = new File(sdCard.getAbsolutePath() + UtilFile.getType(type) + pathmu);
								if (deleteDir(dir)){
									DBHelper.getInstance(getActivity()).deleteStudentsInfoListName(pathmu,type + "");
									mListAdapter.removeItem(position);
									mListAdapter.notifyDataSetChanged();
								}
								// Once the last row is gone, the empty message replaces the list
								// and the header is reset to the tab's path.
								if(mListAdapter.getCount() == 0){
									dateLinearLayout.setVisibility(View.GONE);
									emptTextView.setVisibility(View.VISIBLE);
									setFilePath(mLocFilePath.get(type));
								}
							}
						});
						buildAlert.show();
					}else{
						// Otherwise the non-uploaded dialog opens only when UtilFile.getFiles
						// returns a list for this tab and pathmu.
						List<File> lit = UtilFile.getFiles(type, pathmu);
						if(lit != null){
							ECAlertDialog buildAlert = new ECAlertDialog(getActivity());
							buildAlert.setTitle("提示信息");
							buildAlert.setMessage("是否删除未上传照片目录下所有文件?");
							buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {				
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							// dir is fixed before the dialog shows, so confirm acts on this row's
							// folder.
							File sdCard = Environment.getExternalStorageDirectory();
							dir = new File(sdCard.getAbsolutePath() + UtilFile.getType(type) + pathmu);
							buildAlert.setButton(2, "确定", new DialogInterface.OnClickListener() {				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The tree is checked again at confirm time: any regular file
									// below it, or a dir that is not a directory, blocks deletion
									// with a toast.
									if(dir != null){
										isNull = true;
										if(!JudgeIsNullDirectory(dir)){
											Utils.ToastShort(getActivity(), "照片未上传,无法删除");
											return;
										}
									}
									// delete removes only directories, so after the check it
									// clears the file-free folder tree; the row goes only on
									// success.
									if (delete(dir)){
										mListAdapter.removeItem(position);
										mListAdapter.notifyDataSetChanged();
									}
									if(mListAdapter.getCount() == 0){
										dateLinearLayout.setVisibility(View.GONE);
										emptTextView.setVisibility(View.VISIBLE);
										setFilePath(mLocFilePath.get(type));
									}
								}
							});
							buildAlert.show();
						}
					}
					
					return true;
				}
			});
		}
		// A view can have only one parent, so the reused rootView is detached before the framework
		// attaches it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();  
		if (parent != null) {  
		    parent.removeView(rootView);  
		}  
		return rootView;
	}


	/**
	 * Deletes a directory tree depth first but leaves regular files in place: a file argument
	 * returns false untouched, so a directory holding a file fails its own delete and returns
	 * false. An empty or unlistable directory returns true whatever delete reports, e.g. for a/b/
	 * with no files, b and then a are removed and the result is true.
	 */
	public static boolean delete(File file){
		boolean result = false;
		if(!file.isFile()){
			if(file.isDirectory()){
				File[] childFiles = file.listFiles();
				if (childFiles == null || childFiles.length == 0){
					file.delete();
					result = true;
				}else{
					for(int i = 0;i < childFiles.length;i++){
						delete(childFiles[i]);
					}
					result = file.delete();
				}
			}
	    }
		return result;
	}
	/**
	 * Collects every regular file below file recursively, or file itself when it is a file;
	 * anything else gives an empty list. E.g. a/ holding x.jpg and b/y.up returns both files.
	 */
	public static List<File> getAllFile(File file) {
		List<File> allFlie = new ArrayList<File>();
		if(file.isFile()){
			allFlie.add(file); 
		} else if (file.isDirectory()) {
			  File[] childFiles = file.listFiles();
			  for (int i = 0; i < childFiles.length; i++) {
				  allFlie.addAll(getAllFile(childFiles[i])); 
			  }
		}
		return allFlie;
	}
	/**
	 * Shared accumulator for JudgeIsNullDirectory; callers set it to true before each check,
	 * because an earlier false would otherwise stick.
	 */
	boolean isNull = true;
	/**
	 * Returns true when file is a directory whose tree holds no regular files. A file child
	 * returns false and clears isNull, nested directories fold into the same field, and once
	 * isNull is false the && skips the remaining children. A non-directory returns false. E.g. an
	 * empty folder, or one holding only empty subfolders, gives true; a folder with one photo
	 * gives false.
	 */
	public boolean JudgeIsNullDirectory(File file){
		boolean result = false;
		if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			for(int i = 0;i < childFiles.length;i++){
				isNull = isNull && JudgeIsNullDirectory(childFiles[i]);
			}
			result = isNull;
		}
		return result;
	}
	/**
	 * Deletes depth first and stops at the first child that cannot be deleted, returning false
	 * after earlier children are already gone; a plain file is deleted directly.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
	/**
	 * Converts density-independent pixels to pixels for the current display and truncates the
	 * result, e.g. 90 dp at density 2.0 gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	private SwipeMenuCreator creator;
	private SwipeMenuCreator creatorNull;
	/**
	 * Path of the row being swiped, set by the delete handler and used to pick the non-uploaded
	 * dialog through UtilFile.getFiles.
	 */
	String pathmu;

	/**
	 * Reloads the current tab on every resume. When App has no second user id, every remembered
	 * path is cleared first, so all tabs fall back to their top level.
	 */
	@Override
	public void onResume() {
		Utils.s = true;
		super.onResume();
		if(TextUtils.isEmpty(App.getInstance().getUserId_2())){
			for(int i = 0;i < mLocFilePath.size();i++){
				mLocFilePath.set(i, "");
			}
			mListAdapter.setType(type);
			mPicAdapter.setType(type);
			mPicAdapter.setSelect(false);
			setFileDate(mLocFilePath.get(type));
		}else{
			mListAdapter.setType(type);
			mPicAdapter.setType(type);
			mPicAdapter.setSelect(false);
			setFileDate(mLocFilePath.get(type));
		}
		
	}
	
	

	/**
	 * Resets both adapters to the current tab and logs each stored record; the listing itself
	 * comes from onCreateView and onResume.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListAdapter.setType(type);
		mPicAdapter.setType(type);
		mPicAdapter.setSelect(false);
		List<StudentsInfo> mList = DBHelper.getInstance(getActivity()).getStudentsInfoList();
		for (int i = 0; i < mList.size(); i++) {
			Log.e("daos", i + "/id=" + mList.get(i).getId() + ",Age="+ mList.get(i).getAge() + ",Name=" + mList.get(i).getName()+ ",Sex=" + mList.get(i).getSex());
		}
	}
	/**
	 * Same flow as setFileDate, except names come from the three-argument getFileNameList with the
	 * trimmed search text. It records path for the tab, fills the list or grid, updates the header
	 * through setFilePath, and replaces the list, grid and confirm listeners with the same ones
	 * setFileDate sets.
	 */
	public void setFileDatesearch(String path){
		mLocFilePath.set(type, path);
		String prefix = searchEditText.getText().toString().trim();
		List<String> lit = UtilFile.getFileNameList(type, path, prefix);
		if(lit != null && lit.size() > 0){
			// Inside a folder, one segment means the first level, which gets a header, push
			// pictures and swiping; deeper levels get neither.
			if(!TextUtils.isEmpty(path)){
				String[] paths = path.split("/");
				if(paths.length == 1){
					mListAdapter.setHead(path);
					mListAdapter.setShowPushPic(true);
					listView.setSlide(true);;
				}else{
					mListAdapter.setShowPushPic(false);
					listView.setSlide(false);
				}
				mListAdapter.setListItems(lit);
			}else{
				// sort top-level folders by their 8-digit date, newest first
				List<String> lits = new ArrayList<String>();
				for(int i = 0;i < lit.size();i++){
					if(lit.get(i).length() == 8){
						lits.add(lit.get(i));
					}else{
						String str = "";
						Pattern p = Pattern.compile("_([0-9]{8})");
						Matcher m = p.matcher(lit.get(i));
						if(m.find()){
							str = m.group(1);
						}
						lits.add(str);
					}
				}
				Collections.sort(lits,Collator.getInstance(java.util.Locale.CHINA));
				List<String> sortList = new ArrayList<String>();
				// Same key matching as the sort in setFileDate: keys are read from the newest, and
				// each picks the first unplaced name ending with it.
				for (int s = lits.size()-1; s >= 0 ; s --){
					for(int i = 0;i < lit.size();i++){
						if(lit.get(i).endsWith(lits.get(s)) && !sortList.contains(lit.get(i))){
							sortList.add(lit.get(i));
							break;
						}
					}
				}
				mListAdapter.setHead("");
				mListAdapter.setShowPushPic(true);
				listView.setSlide(true);;
				mListAdapter.setListItems(sortList);
			}
			mListAdapter.setmListPicModel(getModel());
			mListAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			GridLinearLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			toolLinearLayout.setVisibility(View.GONE);
			dateLinearLayout.setVisibility(View.VISIBLE);
			emptTextView.setVisibility(View.GONE);
			setFilePath(mLocFilePath.get(type));
		}else{
			// Nothing at the top level shows the empty message. Inside a folder the current path's
			// files are tried in the grid, with a toast when there are none.
			if(TextUtils.isEmpty(path)){
				dateLinearLayout.setVisibility(View.GONE);
				emptTextView.setVisibility(View.VISIBLE);
				setFilePath(mLocFilePath.get(type));
			}else{
				lit = UtilFile.getFileList(type, mLocFilePath.get(type));
				List<PicSelect> list = new ArrayList<PicSelect>();
				if(lit != null && lit.size() > 0){
					for(int i = 0;i < lit.size();i++){
						PicSelect mPicSelect = new PicSelect();
						mPicSelect.setPath(lit.get(i));
						mPicSelect.setSelect(false);
						list.add(mPicSelect);
					}
					mPicAdapter.setSelect(false);
					mPicAdapter.setListItems(list);
					mPicAdapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					GridLinearLayout.setVisibility(View.VISIBLE);
					toolLinearLayout.setVisibility(View.GONE);
					setFilePath(mLocFilePath.get(type));
				}else{
					Utils.ToastLong(getActivity(), "没有找到目录或文件");
				}
				dateLinearLayout.setVisibility(View.VISIBLE);
				emptTextView.setVisibility(View.GONE);
			}
		}
		
		// Same descent handler as in setFileDate; whichever method ran last owns the list's
		// clicks.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String filename = mListAdapter.getItem(position);
				if(!TextUtils.isEmpty(filename)){
					mLocFilePath.set(type, mLocFilePath.get(type) + filename + "/");
					String[] paths = mLocFilePath.get(type).split("/");
					if(paths != null){
						if(paths.length < 6){
							if(paths.length == 1){
								List<String> lit = UtilFile.getFileNameList(type, mLocFilePath.get(type));
								if(lit != null && lit.size() > 0){
									mListAdapter.setHead(mLocFilePath.get(type));
									mListAdapter.setShowPushPic(true);
									listView.setSlide(true);
									mListAdapter.setmListPicModel(getModel());
									mListAdapter.setListItems(lit);
									mListAdapter.notifyDataSetChanged();
									
									listView.setVisibility(View.VISIBLE);
									gridView.setVisibility(View.GONE);
									GridLinearLayout.setVisibility(View.GONE);
									toolLinearLayout.setVisibility(View.GONE);
									setFilePath(mLocFilePath.get(type));
								}else{
									Utils.ToastLong(getActivity(), "没有找到目录或文件");
									mLocFilePath.set(type, getUpLevelPath(mLocFilePath.get(type)));
								}
							}else{
								List<String> lit = UtilFile.getFileNameList(type, mLocFilePath.get(type));
								if(lit != null && lit.size() > 0){
									listView.setSlide(false);
									mListAdapter.setShowPushPic(false);
									mListAdapter.setListItems(lit);
									mListAdapter.setmListPicModel(getModel());
									mListAdapter.notifyDataSetChanged();
									listView.setVisibility(View.VISIBLE);
									gridView.setVisibility(View.GONE);
									GridLinearLayout.setVisibility(View.GONE);
									toolLinearLayout.setVisibility(View.GONE);
									setFilePath(mLocFilePath.get(type));
								}else{
									Utils.ToastLong(getActivity(), "没有找到目录或文件");
									mLocFilePath.set(type, getUpLevelPath(mLocFilePath.get(type)));
								}
							}
						}else{
							List<String> lit = UtilFile.getFileList(type, mLocFilePath.get(type));
							List<PicSelect> list = new ArrayList<PicSelect>();
							if(lit != null && lit.size() > 0){
								for(int i = 0;i < lit.size();i++){
									PicSelect mPicSelect = new PicSelect();
									mPicSelect.setPath(lit.get(i));
									mPicSelect.setSelect(false);
									list.add(mPicSelect);
								}
								mPicAdapter.setSelect(false);
								mPicAdapter.setListItems(list);
								mPicAdapter.notifyDataSetChanged();
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								GridLinearLayout.setVisibility(View.VISIBLE);
								toolLinearLayout.setVisibility(View.GONE);
								setFilePath(mLocFilePath.get(type));
							}else{
								Utils.ToastLong(getActivity(), "没有找到目录或文件");
								mLocFilePath.set(type, getUpLevelPath(mLocFilePath.get(type)));
							}
						}
					}
				}
			}
		});
		// Opens the gallery at the clicked picture and passes the paths of all grid items.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				List<String> lit = new ArrayList<String>();
				List<PicSelect> list = mPicAdapter.getlist();
				for(int i = 0;i < list.size();i++){
					lit.add(list.get(i).getPath());
				}
				Intent intent = new Intent(getActivity(), GalleryUrlActivity.class);
				intent.putExtra("position", position);
				// The cast holds because lit is created as an ArrayList.
				intent.putStringArrayListExtra("url", (ArrayList<String>) lit);
				startActivity(intent);
			}
		});
		
		// A long press turns on selection mode, marks the pressed item and shows the toolbar whose
		// confirm button runs deleteFile.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mPicAdapter.setSelect(true);
				mPicAdapter.getlist().get(position).setSelect(true);
				mPicAdapter.notifyDataSetChanged();
				toolLinearLayout.setVisibility(View.VISIBLE);
				return true;
			}
		});
		confirmTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				deleteFile();
			}
		});
	}
	
	/**
	 * Lists the tab's folder at path and records it as the tab's current path, even when nothing
	 * is found. Folder names fill the list, sorted by date at the top level; a non-empty path with
	 * no names shows its files in the grid instead. It then sets the list, grid and confirm
	 * listeners, replacing any earlier ones.
	 */
	public void setFileDate(String path){
		mLocFilePath.set(type, path);
		List<String> lit = UtilFile.getFileNameList(type, path);
		if(lit != null && lit.size() > 0){
			if(!TextUtils.isEmpty(path)){
				String[] paths = path.split("/");
				if(paths.length == 1){
					mListAdapter.setHead(path);
					mListAdapter.setShowPushPic(true);
					listView.setSlide(true);;
				}else{
					mListAdapter.setShowPushPic(false);
					listView.setSlide(false);
				}
				mListAdapter.setListItems(lit);
			}else{
				// sort top-level folders by their 8-digit date, newest first
				List<String> lits = new ArrayList<String>();
				for(int i = 0;i < lit.size();i++){
					if(lit.get(i).length() == 8){
						lits.add(lit.get(i));
					}else{
						String str = "";
						Pattern p = Pattern.compile("_([0-9]{8})");
						Matcher m = p.matcher(lit.get(i));
						if(m.find()){
							str = m.group(1);
						}
						lits.add(str);
					}
				}
				Collections.sort(lits,Collator.getInstance(java.util.Locale.CHINA));
				List<String> sortList = new ArrayList<String>();
				// Each key is the whole name when it has 8 characters, otherwise the 8 digits
				// after an underscore, or "" when there are none. Keys sort ascending and are read
				// from the end, and each key takes the first name not yet placed that ends with it.
				// E.g. "12345678" and "a_87654321" come out as "a_87654321", "12345678". Names
				// sharing a key are taken in list order, an empty key picks the first unplaced
				// name, and a name whose digits are not at its end is not placed.
				for (int s = lits.size()-1; s >= 0 ; s --){
					for(int i = 0;i < lit.size();i++){
						if(lit.get(i).endsWith(lits.get(s)) && !sortList.contains(lit.get(i))){
							sortList.add(lit.get(i));
							break;
						}
					}
				}
				mListAdapter.setHead("");
				mListAdapter.setShowPushPic(true);
				listView.setSlide(true);;
				mListAdapter.setListItems(sortList);
			}
			mListAdapter.setmListPicModel(getModel());
			mListAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			GridLinearLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			toolLinearLayout.setVisibility(View.GONE);
			dateLinearLayout.setVisibility(View.VISIBLE);
			emptTextView.setVisibility(View.GONE);
			setFilePath(mLocFilePath.get(type));
		}else{
			// An empty top level shows only the empty message.
			if(TextUtils.isEmpty(path)){
				dateLinearLayout.setVisibility(View.GONE);
				emptTextView.setVisibility(View.VISIBLE);
				setFilePath(mLocFilePath.get(type));
			}else{
				lit = UtilFile.getFileList(type, mLocFilePath.get(type));
				List<PicSelect> list = new ArrayList<PicSelect>();
				if(lit != null && lit.size() > 0){
					for(int i = 0;i < lit.size();i++){
						PicSelect mPicSelect = new PicSelect();
						mPicSelect.setPath(lit.get(i));
						mPicSelect.setSelect(false);
						list.add(mPicSelect);
					}
					mPicAdapter.setSelect(false);
					mPicAdapter.setListItems(list);
					mPicAdapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					GridLinearLayout.setVisibility(View.VISIBLE);
					toolLinearLayout.setVisibility(View.GONE);
					setFilePath(mLocFilePath.get(type));
				}else{
					// With neither names nor files, the path stays recorded and the list or grid
					// shown before is left as it was.
					Utils.ToastLong(getActivity(), "没有找到目录或文件");
				}
				dateLinearLayout.setVisibility(View.VISIBLE);
				emptTextView.setVisibility(View.GONE);
			}
		}
		
		// Clicking a folder row descends into it and lists the new level.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String filename = mListAdapter.getItem(position);
				if(!TextUtils.isEmpty(filename)){
					mLocFilePath.set(type, mLocFilePath.get(type) + filename + "/");
					String[] paths = mLocFilePath.get(type).split("/");
					if(paths != null){
						// The clicked name is appended before the lookup and dropped again when
						// nothing is found. split drops the trailing empty piece, so "a/" counts 1
						// and "a/b/c/d/e/f/" counts 6: up to 5 levels show subfolders, from 6 the
						// files show as a grid. Only level 1 shows push pictures and allows
						// swiping.
						if(paths.length < 6){
							if(paths.length == 1){
								List<String> lit = UtilFile.getFileNameList(type, mLocFilePath.get(type));
								if(lit != null && lit.size() > 0){
									mListAdapter.setHead(mLocFilePath.get(type));
									mListAdapter.setShowPushPic(true);
									listView.setSlide(true);
									mListAdapter.setmListPicModel(getModel());
									mListAdapter.setListItems(lit);
									mListAdapter.notifyDataSetChanged();
									
									listView.setVisibility(View.VISIBLE);
									gridView.setVisibility(View.GONE);
									GridLinearLayout.setVisibility(View.GONE);
									toolLinearLayout.setVisibility(View.GONE);
									setFilePath(mLocFilePath.get(type));
								}else{
									Utils.ToastLong(getActivity(), "没有找到目录或文件");
									mLocFilePath.set(type, getUpLevelPath(mLocFilePath.get(type)));
								}
							}else{
								List<String> lit = UtilFile.getFileNameList(type, mLocFilePath.get(type));
								if(lit != null && lit.size() > 0){
									listView.setSlide(false);
									mListAdapter.setShowPushPic(false);
									mListAdapter.setListItems(lit);
									mListAdapter.setmListPicModel(getModel());
									mListAdapter.notifyDataSetChanged();
									listView.setVisibility(View.VISIBLE);
									gridView.setVisibility(View.GONE);
									GridLinearLayout.setVisibility(View.GONE);
									toolLinearLayout.setVisibility(View.GONE);
									setFilePath(mLocFilePath.get(type));
								}else{
									Utils.ToastLong(getActivity(), "没有找到目录或文件");
									mLocFilePath.set(type, getUpLevelPath(mLocFilePath.get(type)));
								}
							}
						}else{
							List<String> lit = UtilFile.getFileList(type, mLocFilePath.get(type));
							List<PicSelect> list = new ArrayList<PicSelect>();
							if(lit != null && lit.size() > 0){
								for(int i = 0;i < lit.size();i++){
									PicSelect mPicSelect = new PicSelect();
									mPicSelect.setPath(lit.get(i));
									mPicSelect.setSelect(false);
									list.add(mPicSelect);
								}
								mPicAdapter.setSelect(false);
								mPicAdapter.setListItems(list);
								mPicAdapter.notifyDataSetChanged();
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								GridLinearLayout.setVisibility(View.VISIBLE);
								toolLinearLayout.setVisibility(View.GONE);
								setFilePath(mLocFilePath.get(type));
							}else{
								Utils.ToastLong(getActivity(), "没有找到目录或文件");
								mLocFilePath.set(type, getUpLevelPath(mLocFilePath.get(type)));
							}
						}
					}
				}
			}
		});
		// Opens the gallery at the clicked picture with every grid path.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				List<String> lit = new ArrayList<String>();
				List<PicSelect> list = mPicAdapter.getlist();
				for(int i = 0;i < list.size();i++){
					lit.add(list.get(i).getPath());
				}
				Intent intent = new Intent(getActivity(), GalleryUrlActivity.class);
				intent.putExtra("position", position);
				intent.putStringArrayListExtra("url", (ArrayList<String>) lit);
				startActivity(intent);
			}
		});
		
		// A long press starts selection mode with the pressed item marked and the delete toolbar
		// shown.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mPicAdapter.setSelect(true);
				mPicAdapter.getlist().get(position).setSelect(true);
				mPicAdapter.notifyDataSetChanged();
				toolLinearLayout.setVisibility(View.VISIBLE);
				return true;
			}
		});
		confirmTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				deleteFile();
			}
		});
	}
	/**
	 * Deletes the selected grid files through UtilFile.deleteFile, then re-reads the current
	 * folder. When files remain, the list is refilled with every item unselected while selection
	 * mode and the toolbar stay on; when none remain, selection mode ends and the toolbar hides.
	 */
	public void deleteFile(){
		List<PicSelect> list = mPicAdapter.getlist();
		for(int i = 0;i < list.size();i++){
			if(list.get(i).isSelect()){
				UtilFile.deleteFile(list.get(i).getPath());
			}
		}
		List<String> lit = UtilFile.getFileList(type, mLocFilePath.get(type));
		list.clear();
		if(lit != null && lit.size() > 0){
			for(int i = 0;i < lit.size();i++){
				PicSelect mPicSelect = new PicSelect();
				mPicSelect.setPath(lit.get(i));
				mPicSelect.setSelect(false);
				list.add(mPicSelect);
			}
			mPicAdapter.setListItems(list);
			mPicAdapter.notifyDataSetChanged();
		}else{
			mPicAdapter.setSelect(false);
			mPicAdapter.notifyDataSetChanged();
			toolLinearLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Parses the stored push-picture setting into PicModel objects; an empty setting gives an
	 * empty list, and entries that parse to null are skipped.
	 */
	private List<PicModel> getModel(){
		List<PicModel> mListPicModel = new ArrayList<PicModel>();
		String list = App.getInstance().getPicModel();
		if(!TextUtils.isEmpty(list)){
			// entries are JSON objects separated by '|'
			String[] lists = list.split("\\|");
			for(int i = 0;i < lists.length;i++){
				// Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
				PicModel mPicModel = new Gson().fromJson(lists[i], new TypeToken<PicModel>() {}.getType());
				if(mPicModel != null){
					mListPicModel.add(mPicModel);
				}
			}
		}
		return mListPicModel;
	}
	/**
	 * Stores path in the field path and adjusts the header. With an empty path the back button and
	 * header hide and search shows; at one level the back button, header and search box show; from
	 * two levels on the search row hides. It then points the back button at old and writes the
	 * header text through path2Enter2.
	 */
	public void setFilePath(String path){
		if(TextUtils.isEmpty(path)){
			this.path = "";
			img_left.setVisibility(View.GONE);
			filepathTextView.setVisibility(View.GONE);
			searchEditText.setVisibility(View.VISIBLE);
			searchLinearLayout.setVisibility(View.VISIBLE);
		}else{
			this.path = path;
			old = path2Enter(path);
			if(getLevelCount(path) == 1){
				img_left.setVisibility(View.VISIBLE);
				filepathTextView.setVisibility(View.VISIBLE);
				searchEditText.setVisibility(View.VISIBLE);
			}else if(getLevelCount(path) == 2){
				img_left.setVisibility(View.VISIBLE);
				filepathTextView.setVisibility(View.VISIBLE);
				searchEditText.setVisibility(View.GONE);
				searchLinearLayout.setVisibility(View.GONE);
			}else{
				img_left.setVisibility(View.VISIBLE);
				filepathTextView.setVisibility(View.VISIBLE);
				searchEditText.setVisibility(View.GONE);
				searchLinearLayout.setVisibility(View.GONE);
			}
		
			// Back goes up one level from old, e.g. "a/b/" becomes "a/". It first sets visibility
			// for the level being left, then setFileDate reloads, and when it finds entries it
			// calls setFilePath again, which replaces old and this listener.
			img_left.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					String path = old;
					if(!TextUtils.isEmpty(path)){
						// Leaving level 1 returns to the top, so search shows and the back button
						// hides; leaving level 2 lands on level 1, where search is shown.
						if(getLevelCount(path) == 1){
							img_left.setVisibility(View.GONE);
							filepathTextView.setVisibility(View.GONE);
							searchEditText.setVisibility(View.VISIBLE);
							searchLinearLayout.setVisibility(View.VISIBLE);
						}else if(getLevelCount(path) == 2){
							img_left.setVisibility(View.VISIBLE);
							filepathTextView.setVisibility(View.VISIBLE);
							searchEditText.setVisibility(View.VISIBLE);
							searchLinearLayout.setVisibility(View.VISIBLE);
						}else{
							img_left.setVisibility(View.VISIBLE);
							filepathTextView.setVisibility(View.VISIBLE);
							searchEditText.setVisibility(View.GONE);
							searchLinearLayout.setVisibility(View.GONE);
						}
						
						path = getUpLevelPath(path);
						old = path;
						setFileDate(path);
						// Header text for the new level, with segment heads removed by getTemp.
						filepathTextView.setText(path2Enter2(path));
					}
					
				}
			});
			filepathTextView.setText(path2Enter2(path));
		}
	}
	// strips a 16-character "=..._" prefix from a path segment
	private String getTemp(String _pathTemp){
		// E.g. "=abcdefghijklmn_photos" has the 16-character head "=abcdefghijklmn_" and becomes
		// "photos"; heads of any other length stay. replace removes every occurrence of the head,
		// not just the leading one.
		if(!TextUtils.isEmpty(_pathTemp) && _pathTemp.startsWith("=")){
			if(_pathTemp.indexOf("_") > 0){
			String patghead = _pathTemp.substring(0,_pathTemp.indexOf("_") + 1);
				if(patghead.length() == 16){
					_pathTemp = _pathTemp.replace(patghead, "");
				}
			}
		}
		return _pathTemp;
	}
	/**
	 * For more than three segments, rebuilds the path with a line break after the third, e.g.
	 * "a/b/c/d/" gives "a/b/c/\nd/"; shorter paths come back unchanged.
	 */
	private String path2Enter(String path){
		String newPath = "";
		String[] paths = path.split("/");
		if(paths.length > 3){
			for(int i = 0;i < paths.length;i++){
				if(i == 2){
					newPath = newPath + paths[i] + "/\n";
				}else{
					newPath = newPath + paths[i] + "/";
				}
			}
			path = newPath;
		}
		return path;
	}
	/**
	 * Like path2Enter, but every segment goes through getTemp and the path is always rebuilt, so
	 * the result ends in '/', e.g. "a/b" gives "a/b/".
	 */
	private String path2Enter2(String path){
		String newPath = "";
		String[] paths = path.split("/");
		if(paths.length > 3){
			for(int i = 0;i < paths.length;i++){
				if(i == 2){
					newPath = newPath + getTemp(paths[i]) + "/\n";
				}else{
					newPath = newPath + getTemp(paths[i]) + "/";
				}
			}
		}else{
			for(int i = 0;i < paths.length;i++){
				newPath = newPath + getTemp(paths[i]) + "/";
			}
		}
		return newPath;
	}
	/**
	 * Drops the last segment after removing line breaks, e.g. "a/b/\nc/" gives "a/b/", and "a/"
	 * gives "", the top level.
	 */
	private String getUpLevelPath(String path){
		String[] paths = path.replace("\n", "").split("/");
		String newPath = "";
		for(int i = 0;i < paths.length - 1;i++){
			newPath = newPath + paths[i] + "/";
		}
		return newPath;
	}
	/**
	 * Counts segments after removing line breaks; split drops the trailing empty piece, so "a/b/"
	 * counts 2, while an empty string still counts 1.
	 */
	private int getLevelCount(String path){
		String[] paths = path.replace("\n", "").split("/");
		return paths.length;
	}
}
