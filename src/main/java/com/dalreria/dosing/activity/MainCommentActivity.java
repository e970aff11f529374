/*
 * Lets the user write a comment of up to 100 characters, give three star ratings and attach photos
 * picked from the gallery or camera, then submits it. Picks go through CropHelper, whose callbacks
 * either append a picture to the grid adapter or replace the one at positionid. On submit with
 * pictures, UploadImageTask uploads them one at a time: each onPostExecute starts the next upload,
 * counting with number and collecting server photo names in picPathList. After the last upload,
 * saveFramediaComment posts the JSON request. On success it returns a Comment with result code 1
 * and finishes; any UIEvent on the EventBus also closes the screen.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PicSelectAdapter;
import com.dalreria.dosing.model.Comment;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.PicSelectModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.net.UploadImage;
import com.dalreria.dosing.utils.ImageCompress;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.dalreria.dosing.widgets.NavigationBar;
import com.dalreria.dosing.widgets.NavigationBar.NavigationListener;
import com.dalreria.xdialog.ECListDialog;
import com.dalreria.xdialog.ECListDialog.OnDialogItemClickListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CropHandler so CropHelper can read mCropParams, start intents through handleIntent,
 * and report picks through onPhotoCropped, onCompressed, onFailed and onCancel.
 */
public class MainCommentActivity extends Activity implements CropHandler{

	/**导航栏*/
	private NavigationBar mNavBar;
	private String path="";
	/**
	 * Relative image path: prefixed with Config.ImageUrl to load the background, but passed alone
	 * to the gallery viewer.
	 */
	private String ImagePath;
	private ImageView bgImageView;
	private LinearLayout allLinearLayout;

	private GridView picGirdView;

	private EditText contentEditText;

	private TextView addTextView;

	CropParams mCropParams;

	private ImageView photoImageView;

private PicSelectAdapter mPicSelectAdapter;
/**
 * Index of the next adapter picture to upload; reset to 0 on each submit and incremented after
 * each successful upload.
 */
int number=0;
 /**
  * Photo names returned by the image server, each followed by a comma, e.g. "a.jpg,b.jpg,";
  * saveFramediaComment strips the final comma.
  */
 String picPathList="";
	/**评分**/
	private RatingBar ratingbar1;

	private RatingBar ratingbar2;

	private RatingBar ratingbar3;

	/**
	 * Kept as a field so the success callback can copy the sent content and scores into the
	 * returned Comment.
	 */
	MissionParams  mModel;
	private String fid;
	private String framediano;
	private Uri uris;
	private File scaledFile;
	/**
	 * Grid position whose picture the next pick replaces, or -1 to append a new picture.
	 */
	int positionid=-1;
	
	/**
	 * Created lazily on submit; dismissPostingDialog sets it back to null, so the next submit
	 * builds a new one.
	 */
	private ECProgressDialog mPostingdialog;

	/**
	 * EventBus calls this on the main thread for any posted UIEvent while registered, which is
	 * from onCreate until onDestroy.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_comment);
		EventBus.getDefault().register(this);

		// Shared by both pick paths; photoDialog refreshes its URI and flags before each pick.
		mCropParams = new CropParams(this);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		photoImageView=(ImageView)this.findViewById(R.id.photoImageView);
		bgImageView = (ImageView)findViewById(R.id.bgImageView);
		allLinearLayout = (LinearLayout)this.findViewById(R.id.allLinearLayout);
		contentEditText=(EditText)findViewById(R.id.contentEditText);
		addTextView=(TextView)findViewById(R.id.addTextView);

		ratingbar1=(RatingBar)findViewById(R.id.ratingbar1);
		ratingbar2=(RatingBar)findViewById(R.id.ratingbar2);
		ratingbar3=(RatingBar)findViewById(R.id.ratingbar3);

		// The select drawable's height sets the rating bar height, so the bars fit the star image.
		Drawable bimageg=getResources().getDrawable(R.drawable.select);
		int picheight = bimageg.getMinimumHeight();

		// One LayoutParams object is set on all three bars, so changing it changes all three.
		LayoutParams lp = (LayoutParams) ((RatingBar)findViewById(R.id.ratingbar1)).getLayoutParams();
		lp.height = picheight;

		ratingbar1.setLayoutParams(lp);
		ratingbar2.setLayoutParams(lp);
		ratingbar3.setLayoutParams(lp);

		ratingbar1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});       

		picGirdView=(GridView)findViewById(R.id.picGirdView);
		mPicSelectAdapter = new PicSelectAdapter(this);
		picGirdView.setAdapter(mPicSelectAdapter);
		
		
		mNavBar.setTitle(getString(R.string.main_comment));
		mNavBar.setLeftBack();
		initListener();

		fid=getIntent().getStringExtra("fid");
		path=getIntent().getStringExtra("path");
		ImagePath=getIntent().getStringExtra("ImagePath");
		framediano=getIntent().getStringExtra("framediano");
		addTextView.setText("点位路径:"+ path);
		ImageLoader.getInstance().displayImage(Config.ImageUrl+ImagePath, bgImageView);

		// Opens GalleryUrlActivity at position 0 with the single background path; nothing happens
		// while ImagePath is empty or null.
		bgImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(MainCommentActivity.this.ImagePath)) {
							List <String>urls = new ArrayList<String>();
							urls.add(MainCommentActivity.this.ImagePath);
							Intent intent;
							intent = new Intent(MainCommentActivity.this,GalleryUrlActivity.class);
							intent.putExtra("position", 0);
							intent.putExtra("isHttp", true);
							intent.putStringArrayListExtra("url", (ArrayList<String>) urls);
							startActivity(intent);
						}
					}
		});


		// A tap on the layout background hides the soft keyboard.
		allLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		contentEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 当前的文本
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				int index = 0;
				 index = contentEditText
				.getSelectionStart();//光标所在的位置
				// Over 100 characters: with the caret at or past 100, the text is cut to its first
				// 100 characters and the caret moved to the end. Otherwise the character just
				// before the caret, the one just typed, is removed. Example: 100 characters,
				// typing at 40 gives 101 with the caret at 41, so 40..41 is deleted. The edit
				// fires this watcher again, but length is then 100 and nothing more happens.
				if (temp.length() >100) {
					Utils.ToastShort(MainCommentActivity.this, "输入内容不能超过100字");
					if (index >= 100) {
						contentEditText.setText(s.subSequence(0, 100));
						contentEditText.setSelection(100);
					}else{
						index=contentEditText.getSelectionStart();
						Editable edt = contentEditText
								.getText();// 获取EditText的文字
						edt.delete(index - 1, index);
					}
				}
			}
		});

		TextView submitTextView =(TextView)this.findViewById(R.id.submitTextView);
		submitTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order: empty text is refused; with pictures the uploads run first and save
				// afterwards; without pictures the comment is saved at once.
				if(TextUtils.isEmpty(contentEditText.getText().toString())){
					Utils.ToastShort(MainCommentActivity.this, "输入内容不能为空");
				}else if(mPicSelectAdapter.getlist().size()>0){
					if (mPostingdialog == null) {
						mPostingdialog = new ECProgressDialog(MainCommentActivity.this,"图片正在上传");
					}
					// Not cancellable, so the user waits out the whole upload chain; only
					// dismissPostingDialog closes it.
					mPostingdialog.setCancelable(false);
					mPostingdialog.show();
					number=0;
					picPathList="";
					UploadImageTask task = new UploadImageTask();
					// Only the first upload starts here; onPostExecute chains the rest.
					task.execute(((PicSelectModel) mPicSelectAdapter.getlist().get(number)).getPath());
				}else{
					saveFramediaComment();
				}
			}
		});
	}
	private void initListener() {
		mNavBar.setListener(new NavigationListener() {

			@Override
			public void onButtonClick(int button) {
				switch (button) {
				// Button code 1 closes the screen; other codes are ignored.
				case 1:
					finish();
					break;
				default:
					break;
				}
			}
		});

		photoImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// -1 makes the next pick append a new picture instead of replacing one.
				positionid=-1;
				photoDialog();
			}
		});
		picGirdView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {

				positionid=position;
				photoDialog();


			}
		});
	}
	private void photoDialog() {
		List<String> strs = new ArrayList<String>();
		strs.add("相册");
		strs.add("拍照");
		ECListDialog alertDialog = new ECListDialog(MainCommentActivity.this, strs);
		alertDialog.setOnDialogItemClickListener(new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(Dialog d, int position) {
				// Item 0 opens a content picker for images with request code 127; item 1 builds a
				// camera intent with 128. onActivityResult hands both to CropHelper. Both turn off
				// crop and compress, and onPhotoCropped only acts while compress is false.
				if (position == 0) {
					mCropParams.refreshUri();
					mCropParams.enable = false;
					mCropParams.compress = false;
					final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(intent, 127);
				} else {
					mCropParams.refreshUri();
					mCropParams.enable = false;
					mCropParams.compress = false;
					final Intent intent = CropHelper.buildCameraIntent(mCropParams);
					startActivityForResult(intent, 128);
				}
			}
		});
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
	}
	
	
	/**
	 * Builds the request from the session user id and token, the intent's fid and framediano, the
	 * text, and the ratings cut to whole numbers, e.g. 3.5 stars is sent as "3".
	 */
	private void saveFramediaComment(){
		mModel=new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setFramediano(framediano);
		mModel.setFid(fid);
		mModel.setContent(contentEditText.getText().toString());
		mModel.setAppearscore(""+(int)ratingbar1.getRating()+"");
		mModel.setContentscore(""+(int)ratingbar2.getRating()+"");
		mModel.setEffectscore(""+(int)ratingbar3.getRating()+"");
		
		Log.e("picpath", picPathList +"   1");
		// Example: "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; with no pictures picPathList is "" and is
		// sent unchanged.
		if(picPathList.endsWith(",")){
			String picPathLists=picPathList.substring(0, picPathList.length()-1);
			Log.e("picpath", picPathLists +"   2");
			mModel.setPicurl(picPathLists);
		}else{
			Log.e("picpath", picPathList +"   3");
			mModel.setPicurl(picPathList);
		}
		
		Log.e("picpath", mModel.getPicurl() +"   4");
		// The model is serialised with Gson and passed to CopyOfHttpUtil.get for the
		// saveFramediaComment.do endpoint.
		CopyOfHttpUtil.get(Config.ServerIP+"saveFramediaComment.do?SYS_TYPE=ANDROID",new Gson().toJson(mModel),new LoadJsonHttpResponseHandler(this, true, new  LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					if(!response.isNull("retcode")){
						// Only retcode "1" counts as success; any other value toasts and closes
						// the progress dialog.
						if(response.getString("retcode").equals("1")){
							Utils.ToastLong(MainCommentActivity.this, "评论成功,请等待审核");
							// Builds a local Comment from the current user's nickname and avatar,
							// the sent text and scores, and the device's current time. The caller
							// receives it through result code 1.
							Comment mComment=new Comment();
							mComment.setNickname(App.getInstance().getNickname());
							mComment.setAvatar(App.getInstance().getAvatar());
							mComment.setContent(mModel.getContent());
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							mComment.setCommenttime(df.format(new Date()));
							mComment.setAppearscore(mModel.getAppearscore());
							mComment.setContentscore(mModel.getContentscore());
							mComment.setEffectscore(mModel.getEffectscore());

							
							mComment.setPicurl(mModel.getPicurl());

							Intent intent=new Intent();
							intent.putExtra("comment", mComment);
							setResult(1, intent);
							finish();
						}else{
							Utils.ToastLong(MainCommentActivity.this, "评论失败");
							dismissPostingDialog();
						}
					}
				} catch (JSONException e) {
					Utils.ToastLong(MainCommentActivity.this, "评论失败");
					dismissPostingDialog();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				dismissPostingDialog();
			}

		}));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CropHelper turns pick results into calls to this class's CropHandler methods.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Clears CropHelper's cache directory and unregisters from the EventBus before the
		// activity is torn down.
		CropHelper.clearCacheDir();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// Handles picks while compression is off, which is how photoDialog sets it.
		if(mCropParams.compress==false){
			if(uri!=null){
				// A replace resets positionid to -1, so later picks append again.
				if(positionid!=-1){
					mPicSelectAdapter.getItem(positionid).setPath(uri.getPath());
					mPicSelectAdapter.notifyDataSetChanged();
					positionid=-1;
				}else{
					PicSelectModel mModel = new PicSelectModel();
					mModel.setPath(uri.getPath());
					mPicSelectAdapter.addItem(mModel);
					mPicSelectAdapter.notifyDataSetChanged();
				}
				// With three or more pictures the add button is hidden, so pictures can then only
				// be replaced by tapping a grid cell.
				if(mPicSelectAdapter.getCount()>=3){
					photoImageView.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onCompressed(Uri uri) {
		// Same append-or-replace rule as onPhotoCropped, but skips a result whose path is empty.
		if (uri != null) {
			if(!TextUtils.isEmpty(uri.getPath())){
				if(positionid!=-1){
					mPicSelectAdapter.getItem(positionid).setPath(uri.getPath());
					mPicSelectAdapter.notifyDataSetChanged();
					positionid=-1;
				}else{
					PicSelectModel mModel = new PicSelectModel();
					mModel.setPath(uri.getPath());
					mPicSelectAdapter.addItem(mModel);
					mPicSelectAdapter.notifyDataSetChanged();
					}
				if(mPicSelectAdapter.getCount()>=3){
					photoImageView.setVisibility(View.GONE);
				}
			}
		}
		
		
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFailed(String message) {
		Toast.makeText(this, "未能有效获取图片", Toast.LENGTH_LONG).show();
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);	
	}
	
	/**
	 * 上传图片任务
	 *
	 */
	class UploadImageTask extends AsyncTask<String, Integer, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Uploads one file on a background thread. It builds form JSON with the user id and type
		 * "21", scales the image with ImageCompress.scal and posts the scaled file to
		 * Config.ImageServer. It returns the raw response, or "" when no path is given, the file
		 * does not exist, or the reply is null or empty.
		 */
		@Override
		protected String doInBackground(String... params) {
			UploadImage ui = new UploadImage();
			if(params.length > 0){
				File imageFile = new File(params[0]);
				if(imageFile.exists()){
					MissionParams uUserDate=new MissionParams();
					uUserDate.setUserid(App.getInstance().getUserId_2());
					uUserDate.setType("21");
					String gson=new Gson().toJson(uUserDate);
					uris = Uri.fromFile(imageFile);
			        //图片按比例大小压缩方法
			        scaledFile = ImageCompress.scal(uris);

					BitmapFactory.decodeFile(scaledFile.getAbsolutePath());

					float MB1 = (new File(uris.getPath()).length())/1024f/1024f;
					float KB2 = scaledFile.length()/1024f;
					String jsonString = ui.post(Config.ImageServer, null, scaledFile,gson);
					Log.e("pic", scaledFile + "");
					if(jsonString != null && jsonString.length() > 0){
									return jsonString;
					}
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("pic", result+"   result");
			if(TextUtils.isEmpty(result)){
				Utils.ToastShort(MainCommentActivity.this, "图片上传失败");
				dismissPostingDialog();
			}else{
				try {
					JSONObject mJSONObject = new JSONObject(result);
					if(!mJSONObject.isNull("result")){
						mJSONObject=mJSONObject.getJSONObject("result");
						if(!mJSONObject.isNull("photo")){
							number=number+1;
							picPathList=picPathList+mJSONObject.getString("photo")+",";
							if(number < mPicSelectAdapter.getlist().size()){
								UploadImageTask task = new UploadImageTask();
								task.execute(((PicSelectModel) mPicSelectAdapter.getlist().get(number)).getPath());
							}else{
								saveFramediaComment();
							}
						}else{
							Utils.ToastShort(MainCommentActivity.this, "图片上传失败");
							dismissPostingDialog();
						}
					}else{
						Utils.ToastShort(MainCommentActivity.this, "图片上传失败");
						dismissPostingDialog();
					}

				} catch (JSONException e) {
					Utils.ToastShort(MainCommentActivity.this, "图片上传失败");
					dismissPostingDialog();
				}
			}
		}
	}
	
	/**
	 * The null and showing check lets this be called when no dialog was ever shown.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}
}
