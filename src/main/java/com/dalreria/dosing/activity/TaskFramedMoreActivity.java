/*
 * Shows one point's record: a remote image from the PATH extra, and a grid of local photos whose
 * paths contain the ID extra, read from the folder in Task_Path. Tapping the image or a grid item
 * opens GalleryUrlActivity. Long-pressing a grid item asks to delete that one file, and the clear
 * action deletes every listed file and then asks the server to drop this ID's failed records. The
 * adapter's PicSelect list is the shared state: its select flag marks what deleteFile removes, and
 * each delete rescans storage and refills the list.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.TaskPicAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.PicSelect;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.dalreria.dosing.widgets.NavigationBar;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFramedMoreActivity extends Activity{
	
	private NavigationBar mNavBar;
	private TextView FailTextView;
	private TextView clearTextView;
	private TextView delTextView;
	private TextView titleTextView;
	private Gson gson = new Gson();
	private TaskPicAdapter mTaskPicAdapter;
	private GridView gridview;
	private ImageView iImageView;
	private TextView lineView;
	/**
	 * Set once from intent extras in onCreate. Every folder listing runs it through
	 * Integer.valueOf, so a null or non-numeric Task_Type throws NumberFormatException there.
	 */
	private String mTask_Type;
	/**
	 * Folder passed to the listing calls. When empty, onCreate skips the listing and the grid
	 * starts with no items.
	 */
	private String mTask_Path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskframedmore);
		initNavigationBar();
		gridview = (GridView) findViewById(R.id.gridview);
		mTaskPicAdapter = new TaskPicAdapter(this);
		gridview.setAdapter(mTaskPicAdapter);
		delTextView = (TextView) findViewById(R.id.delTextView);
		// Starts hidden, and every branch below that touches it sets GONE again; nothing in this
		// class makes it visible.
		delTextView.setVisibility(View.GONE);
		iImageView  = (ImageView)findViewById(R.id.iImageView);
		FailTextView = (TextView)findViewById(R.id.FailTextView);
		clearTextView = (TextView)findViewById(R.id.clearTextView);
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		lineView = (TextView)findViewById(R.id.lineView);
		FailTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskFramedMoreActivity.this, TaskFailActivity.class);
				// Forwards the same ID so the fail screen works on the same point.
				intent.putExtra("ID", getIntent().getStringExtra("ID"));
				startActivity(intent);
			}
		});
		
		clearTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ECAlertDialog buildAlert = new ECAlertDialog(TaskFramedMoreActivity.this);
				buildAlert.setTitle("提示信息");
				buildAlert.setMessage("是否清除上画失败?");
				buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								
							}
						});
				buildAlert.setButton(2, "清空", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Local files are deleted first, then the server request is sent.
								// The request does not depend on whether the local deletes
								// succeeded.
								deleteFileAll();
								getDeleteFailFramedia();
							}
						});
				buildAlert.show();
			}
		});
		
		iImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				// A one-item list holding the remote PATH image, so position 0 is that image.
				// isHttp is true here and false for the local grid paths below.
				list.add(getIntent().getStringExtra("PATH"));
				Intent intent = new Intent(TaskFramedMoreActivity.this,
						GalleryUrlActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("isHttp", true);
				intent.putStringArrayListExtra("url", (ArrayList<String>) list);
				startActivity(intent);
			}
		});
		
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("PATH"), iImageView);
		mTask_Type = getIntent().getStringExtra("Task_Type");
		mTask_Path = getIntent().getStringExtra("Task_Path");
		Log.i("展示的路径", "mTask_Path===" + mTask_Path);
		
		if(!TextUtils.isEmpty(mTask_Path)){
			String path = mTask_Path;
			// Integer.valueOf runs only inside this block, so a missing Task_Type is reached only
			// when Task_Path is set.
			List<String> lit =  UtilFile.getDirectoryFileList(Integer.valueOf(mTask_Type), path);
			List<PicSelect> iItems = new ArrayList<PicSelect>();
			for(int i = 0; i < lit.size(); i++){
				Log.i("搜到的点位", getIntent().getStringExtra("ID") +"==========="+ lit.get(i));
				// This is a substring match, not an exact name match. With ID "12", a path
				// containing "112" or "120" is also kept.
				if(lit.get(i).contains(getIntent().getStringExtra("ID"))){
					PicSelect mPicSelect = new PicSelect();
					mPicSelect.setPath(lit.get(i));
					mPicSelect.setSelect(false);
					iItems.add(mPicSelect);
					Log.i("展示的时候", iItems.get(iItems.size() - 1).getPath());
				}
			}
			// Left-aligns the title and shows the divider only when at least one photo matched.
			// Otherwise it shows a centred prompt asking the user to take a photo.
			if(iItems.size() >0 ){
				mTaskPicAdapter.setListItems(iItems);
				mTaskPicAdapter.notifyDataSetChanged();
				titleTextView.setGravity(Gravity.LEFT);
				titleTextView.setText("已拍照片:");
				lineView.setVisibility(View.VISIBLE);
			}else{
				titleTextView.setGravity(Gravity.CENTER);
				titleTextView.setText("没有拍摄照片,请拍照");
				lineView.setVisibility(View.GONE);
			}
		}
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Marked before the dialog opens because deleteFile removes every item flagged as
				// selected. Cancel clears the flag again.
				mTaskPicAdapter.getlist().get(position).setSelect(true);
				delTextView.setVisibility(View.GONE);
				ECAlertDialog buildAlert = new ECAlertDialog(TaskFramedMoreActivity.this);
				buildAlert.setTitle("提示信息");
				buildAlert.setMessage("是否删除图片?");
				buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							mTaskPicAdapter.getlist().get(position).setSelect(false);
						}
					});
				buildAlert.setButton(2, "删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							deleteFile();
						}
					});
			buildAlert.show();
				// Returning true consumes the long press, so the item click listener does not also
				// open the gallery.
				return true;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				if(mTaskPicAdapter != null){
					List<PicSelect> mlist = mTaskPicAdapter.getlist();
					if(mlist != null){
						// Paths are copied in adapter order, so arg2, the tapped grid position,
						// indexes the same photo in the gallery list.
						List<String> list = new ArrayList<String>(); 
						for(int i=0;i<mlist.size();i++){
							list.add(mlist.get(i).getPath());
						}
						Intent intent = new Intent(TaskFramedMoreActivity.this,
								GalleryUrlActivity.class);
						intent.putExtra("position", arg2);
						intent.putExtra("isHttp", false);
						intent.putStringArrayListExtra("url", (ArrayList<String>) list);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Deletes every file whose item is flagged as selected, then rescans mTask_Path with the same
	 * ID filter used in onCreate. The list returned by getlist is cleared, refilled and handed
	 * back through setListItems.
	 */
	public void deleteFile(){
		List<PicSelect> list = mTaskPicAdapter.getlist();
		//文件夹的所有照片
		for(int i=0; i<list.size(); i++){
			if(list.get(i).isSelect()){
				UtilFile.deleteFile(list.get(i).getPath());
			}
		}
		//重新获取文件夹的照片
		String path = mTask_Path;
		List<String> lit =  UtilFile.getDirectoryFileList(Integer.valueOf(mTask_Type), path);
		// Cleared after the deletes so it can be rebuilt from what is still on storage, not from
		// the old entries.
		list.clear();
		if(lit != null){
			for(int i = 0; i< lit.size(); i++){
				if(lit.get(i).contains(getIntent().getStringExtra("ID"))){
					PicSelect mPicSelect = new PicSelect();
					mPicSelect.setPath(lit.get(i));
					mPicSelect.setSelect(false);
					list.add(mPicSelect);
				}
			}
		}
		// When nothing is left, the empty list is not passed to setListItems. The adapter only
		// gets setSelect(false) and a refresh.
		if(list.size() > 0){
			mTaskPicAdapter.setListItems(list);
			mTaskPicAdapter.notifyDataSetChanged();
		}else{
			mTaskPicAdapter.setSelect(false);
			mTaskPicAdapter.notifyDataSetChanged();
			delTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Deletes every listed file whatever its select flag. The rescan differs from deleteFile: it
	 * uses getFileList on today's yyyyMMdd string prefixed to mTask_Path, and it does not filter
	 * by ID. An empty Task_Type skips the listing and takes the empty branch.
	 */
	public void deleteFileAll(){
		List<PicSelect> list = mTaskPicAdapter.getlist();
		//文件夹的所有照片
		for(int i=0; i<list.size(); i++){
			UtilFile.deleteFile(list.get(i).getPath());
		}
		//重新获取文件夹的照片
		String path = getCameraPath()+mTask_Path;
		// The ternary keeps Integer.valueOf from running on an empty type, which would throw.
		List<String> lit =  TextUtils.isEmpty(mTask_Type) ? null : UtilFile.getFileList(Integer.valueOf(mTask_Type), path);
		list.clear();
		if(lit !=null && lit.size() >0){
			for(int i = 0; i< lit.size(); i++){
				PicSelect mPicSelect = new PicSelect();
				mPicSelect.setPath(lit.get(i));
				mPicSelect.setSelect(false);
				list.add(mPicSelect);
			}
			mTaskPicAdapter.setListItems(list);
			mTaskPicAdapter.notifyDataSetChanged();
		}else{
			mTaskPicAdapter.setSelect(false);
			mTaskPicAdapter.notifyDataSetChanged();
			delTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends the user id, token and this point's ID as JSON to deleteFailFramedia.do. The result is
	 * reported only through toasts.
	 */
	private void getDeleteFailFramedia(){
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setId(getIntent().getStringExtra("ID"));
		CopyOfHttpUtil.get(Config.ServerIP + "deleteFailFramedia.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(TaskFramedMoreActivity.this, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// A missing retcode shows the network-failure toast. Otherwise a
							// retcode of "1" is treated as success and does nothing more, and any
							// other value shows the server's message.
							if (!response.isNull("retcode")) {
								String retcode = response.getString("retcode");
								if (retcode.equals("1")) {
								} else {
									Utils.ToastShort(TaskFramedMoreActivity.this, response.getString("message"));
								}
							} else {
								Utils.ToastShort(TaskFramedMoreActivity.this, "登录失败,请检查网络");
							}
						} catch (JSONException e) {
							// Raised when the message field is absent on a non-success reply, as
							// getString requires the key.
							Utils.ToastShort(TaskFramedMoreActivity.this, "获取数据异常,请稍候重试");
						}
					}

					// Failures are left to the superclass handler; no toast is shown here.
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}
				}));
	}
	
	/**
	 * Returns the current system date as eight digits: four for the year, then two each for month
	 * and day. deleteFileAll uses it as the leading part of its rescan path.
	 */
	private static String getCameraPath(){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//格式化时间
		String time = df.format(new Date());// new Date()为获取当前系统时间
		return time;
	}
	
	private void initNavigationBar() {
		// Sets the title and back arrow, and closes the activity when the back button is pressed.
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("点位操作");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// 1 is the back button
				if (button == 1) {
					finish();
				}

			}
		});
	}
	
 
}
