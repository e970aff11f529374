/*
 * Lists folder names as rows and uploads each folder's JPEG files to the image server, recording
 * past uploads in the DBHelper student-info table. Tapping a row's button runs a chain: network
 * check, an optional mobile-data warning, a confirm dialog, file collection into mFileList, then a
 * server query for cancelled tasks, and finally UploadImageTask posts the files. After a
 * successful post the task writes ".up" marker files and replaces any matching record with one
 * whose name is the uploaded path, age the upload time and sex the type. getView later matches
 * those records to show the last upload time. Progress is sent to the caller's Handler as "show"
 * and "dismiss" messages.
 */
package com.dalreria.dosing.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.DownloadService;
import com.dalreria.dosing.R;
import com.dalreria.dosing.dao.StudentsInfo;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.FormFile;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.PicModel;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.BackCall;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.SocketHttpRequester;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PicListAdapter extends BaseAdapter {
	/**
	 * Set only by the connection callback below, which also starts the download right after
	 * binding.
	 */
	private DownloadService.ServiceBinder mBinderService;
	/**
	 * Holds the last non-empty task list returned by either server query.
	 */
	private List<CompetitiveTaskItem> mCompetitiveTaskList;
	private Context mContext;
	private LayoutInflater meInflater;
	private List<PicModel> mListPicModel;

	/**
	 * Stores the binder and immediately calls startDownload; an interrupted start is only printed.
	 */
	private ServiceConnection connection = (new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			PicListAdapter.this.mBinderService = (DownloadService.ServiceBinder) service;
			try {
				PicListAdapter.this.mBinderService.startDownload();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	});

	/**
	 * One label per row, used as a folder name; getCount and getItem both read this list.
	 */
	private List<String> iItems = new ArrayList<String>();
	/**
	 * Files gathered by the latest upload confirmation; getMyTask copies it, getCompareTask reads
	 * it when its response arrives.
	 */
	private List<File> mFileList = new ArrayList<File>();
	/**
	 * Row positions known to have an upload record; filled by getView and addUpload, and emptied
	 * by setListItems.
	 */
	private List<Integer> select = new ArrayList<Integer>();

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	BackCall backCall;
	Handler handler;

	public PicListAdapter(Context context) {
		this.mContext = context;
		this.meInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private boolean showPushPic = true;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public List<PicModel> getmListPicModel() {
		return mListPicModel;
	}

	public void setmListPicModel(List<PicModel> mListPicModel) {
		this.mListPicModel = mListPicModel;
	}

	/**
	 * Folder category passed to UtilFile; it is stored as text in the record's sex field, so
	 * matching compares its string form, e.g. 1 becomes "1".
	 */
	private int type = 1;
	/**
	 * Shared by both server queries: true when a returned task name appears in the first file's
	 * path.
	 */
	private Boolean isgiveup=false;
	/**
	 * Optional prefix joined to a row label to form the folder path; when empty, the label alone
	 * is the path.
	 */
	private String head ="";

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public boolean isShowPushPic() {
		return showPushPic;
	}

	public void setShowPushPic(boolean showPushPic) {
		this.showPushPic = showPushPic;
	}

	public void setListItems(List<String> lit) {
		// Positions in select belong to the old list, so it is reset; nothing is redrawn until
		// notifyDataSetChanged is called.
		select = new ArrayList<Integer>();
		this.iItems = lit;
	}

	public String getItem(int position) {
		// Returns "" only when the list is null; an out-of-range position still throws.
		return iItems == null ? "" : iItems.get(position);
	}

	public void removeItem(int position) { // 删除一条记录
		// Leaves select and the view untouched, so stored positions may then point at shifted
		// rows.
		this.iItems.remove(position);
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public int getCount() {
		return iItems.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_tabpic_item,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Setting the click listener also makes the view clickable again, which undoes the
		// setClickable(false) applied while an upload runs.
		if (isShowPushPic()) {
			uploadClick(holder, position);
			holder.sendpicTextView.setVisibility(View.VISIBLE);
		} else {
			holder.sendpicTextView.setVisibility(View.GONE);
			holder.timeTextView.setVisibility(View.GONE);
		}
		holder.nameTextView.setText(getItem(position));
		// Text and time visibility are reset on every bind because a recycled row may still show
		// the "re-upload" state of another item.
		holder.sendpicTextView.setText("上传");
		holder.timeTextView.setVisibility(View.GONE);
		// Scans upload records for one with this type whose name ends with the row label, so a
		// record "pre/A" matches label "A"; the first match wins.
		for (int j = 0; j < DBHelper.getInstance(mContext)
				.getStudentsInfoList().size(); j++) {
			if ((getType() + "").equals(DBHelper.getInstance(mContext)
					.getStudentsInfoList().get(j).getSex())) {
				final String name = DBHelper.getInstance(mContext)
						.getStudentsInfoList().get(j).getName();
				if (name.endsWith(getItem(position))) {
					String time = DBHelper.getInstance(mContext)
							.getStudentsInfoList().get(j).getAge();
					// Only a 14-character yyyyMMddHHmmss value is reformatted; any other stored
					// value is shown as is.
					if (time.length() == 14)
						time = parseTime2(time);
					holder.timeTextView.setText(time);
					holder.sendpicTextView.setText("重新上传");
					holder.timeTextView.setVisibility(View.VISIBLE);
					// Each position triggers the callback once, passing Integer.MAX_VALUE, until
					// setListItems clears select.
					if (!select.contains(position)) {
						select.add(position);
						if (backCall != null)
							backCall.backCall(Integer.MAX_VALUE);
					}
					break;
				}
			}
		}

		return convertView;
	}

	private void uploadClick(final ViewHolder holder, final int position) {
		holder.sendpicTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no connected network only a toast appears; on a mobile connection the user
				// must confirm before the upload dialog opens.
				if (isNetworkAvailable(mContext)) {
					boolean is3G = is3rd(mContext);
					if (is3G) {
						ECAlertDialog buildAlert = new ECAlertDialog(mContext);
						buildAlert.setTitle("提示信息");
						buildAlert.setMessage("您当前处于非wifi网络环境下,继续使用可能产生流量");
						buildAlert.setButton(0, "取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

									}
								});
						buildAlert.setButton(2, "继续",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										sendPic(holder, position);
									}

								});
						buildAlert.show();
					} else {
						sendPic(holder, position);
					}
				} else {
					Toast.makeText(mContext, "访问服务器失败,请检测网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shows an "upload" confirmation; on confirm it loads the folder's files into mFileList and
	 * checks task status before anything is sent.
	 */
	private void sendPic(final ViewHolder holder, final int position) {
		ECAlertDialog buildAlert = new ECAlertDialog(mContext);
		buildAlert.setTitle("提示信息");
		buildAlert.setMessage("确认上传图片?");
		buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		buildAlert.setButton(2, "上传", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!TextUtils.isEmpty(getHead())) {//有前缀
					// With a prefix the folder is head plus label, e.g. head "P/" and label "A"
					// give "P/A".
					mFileList = UtilFile.getFiles(getType(),getHead()+getItem(position));

				} else {

					mFileList = UtilFile.getFiles(getType(),getItem(position));
				}
				// An empty or null file list stops the flow with a toast, so getMyTask never sees
				// an empty list.
				if (mFileList != null && mFileList.size() > 0) {
					getMyTask(holder,position);//检查任务状态
				} else {
					Utils.ToastLong(mContext, "该目录下没有可上传文件");
				}
			}

		});
		buildAlert.show();
	}

	/**
	 * Converts yyyyMMddHHmmss into a two-line "yyyy-MM-dd" and "HH:mm:ss" form; if parsing fails,
	 * the input is returned unchanged.
	 */
	private String parseTime2(String time) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = sdf.parse(time);
			sdf = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
			time = sdf.format(date);
		} catch (ParseException e) {
		}
		return time;

	}

	/**
	 * If the name starts with "=" and its first "_" comes after index 0, the text up to and
	 * including that "_" is taken; only when that prefix is exactly 16 characters is it removed,
	 * through replace, so every occurrence goes.
	 */
	private String getTemp(String _pathTemp) {
		if (!TextUtils.isEmpty(_pathTemp)) {
			if (_pathTemp.startsWith("=") && _pathTemp.indexOf("_") > 0) {
				String patghead = _pathTemp.substring(0,
						_pathTemp.indexOf("_") + 1);
				if (patghead.length() == 16) {
					_pathTemp = _pathTemp.replace(patghead, "");
				}
			}
		}
		return _pathTemp;
	}

	class ViewHolder {
		TextView nameTextView;
		TextView sendpicTextView;
		TextView timeTextView;

		ViewHolder(View convertView) {
			nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			sendpicTextView = (TextView) convertView
					.findViewById(R.id.sendpicTextView);
			timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);
		}
	}

	/**
	 * Posts the JPEGs of one folder in the background, then on the UI thread writes markers and
	 * upload records for the row at position.
	 */
	class UploadImageTask extends AsyncTask<String, Integer, String> {
		int count = 0;
		int current = 0;

		int position = 0;

		private List<File> mFileList;

		/**
		 * Marker files that did not exist before the post; they are created only after a
		 * successful upload.
		 */
		private List<File> updateTag = new ArrayList<File>();

		public UploadImageTask(List<File> mFileList, int position, int count) {
			this.position = position;
			this.mFileList = mFileList;
			this.count = count;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Handler.sendMessage may be called from this background thread; the message is
			// handled on the handler's own thread.
			if (handler != null) {
				Message msg = new Message();
				msg.obj = "show";
				handler.sendMessage(msg);
			}
			Map<String, String> paramss = new HashMap<String, String>();
			List<FormFile> mFormFileList = new ArrayList<FormFile>();
			for (int i = 0; i < mFileList.size(); i++) {
				// Only names ending in lowercase ".jpg" are sent; other files are skipped and
				// leave gaps in the index keys.
				if (mFileList.get(i).getAbsolutePath().endsWith(".jpg")) {
					FormFile mFormFile = new FormFile(mFileList.get(i)
							.getName(), mFileList.get(i), "image",
							"image/pjpeg");
					Log.i("上传的图片=======", mFileList.get(i).getName() + "===="
							+ mFileList.get(i).getAbsolutePath());
					// Builds the marker path by replacing "/name" with "name.up", so "/p/q/a.jpg"
					// becomes "/p/qa.jpg.up".
					File upFile = new File(mFileList.get(i).getAbsolutePath()
							.replace("/" + mFileList.get(i).getName(),
									mFileList.get(i).getName() + ".up"));
					if (!upFile.exists()) {
						updateTag.add(upFile);
					}
					mFormFileList.add(mFormFile);
					String id = "";
					// Splits the file name on "_": "a_42_T.jpg" gives id "42" and photo time
					// "T.jpg"; with four parts the photo time is the fourth part, and with fewer
					// than three parts both stay unset.
					String[] subStr = mFileList.get(i).getName().split("_");
					if (subStr.length > 2) {
						id = subStr[1];
					}
					MissionParams uUserDate = new MissionParams();
					uUserDate.setUserid(App.getInstance().getUserId_2());
					uUserDate.setType("11");
					uUserDate.setId(id);
					if (subStr.length == 3) {
						uUserDate.setPhototime(subStr[2]);
					} else if (subStr.length == 4) {
						uUserDate.setPhototime(subStr[3]);
					}
					// The key is the file's index in the full list and the value is its JSON
					// metadata, sent together with the form files.
					paramss.put(i + "", new Gson().toJson(uUserDate));
				}
			}
			String s = "";
			SocketHttpRequester requester = new SocketHttpRequester();
			try {
				// Any exception is swallowed, so a failed post and an exception both produce an
				// empty result.
				boolean oo = requester.post(Config.ImageServers, paramss,
						mFormFileList);

				// On success the task returns its first execute argument, which the callers pass
				// as "1".
				s = oo ? (params[0]) : "";
			} catch (Exception e) {
			}
			return s;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the caller can hide its progress display here whatever the
			// result.
			if (handler != null) {
				Message msg = new Message();
				msg.obj = "dismiss";
				handler.sendMessage(msg);
			}
			Log.e("result", result + "");
			// Marker files and upload records are written only when the result is exactly "1".
			if (!TextUtils.isEmpty(result) && result.equals("1")) {
				Utils.ToastLong(mContext, "上传成功");
				for (int k = 0; k < updateTag.size(); k++) {
					try {
						// Marker creation errors are only printed, so one failed marker does not
						// stop the others or the record updates.
						if (!updateTag.get(k).exists()) {
							updateTag.get(k).createNewFile();
						}
						Log.i("", "创建文件" + updateTag.get(k).getAbsolutePath());
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					Log.i("", "创建文件" + updateTag.get(k).getAbsolutePath());
				}
				if (!TextUtils.isEmpty(getHead())) {//有前缀
					String path = getHead() + getItem(position);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");// 如果存在就更新，不存在就插入
					StudentsInfo stu = new StudentsInfo();
					stu.setName(path);
					stu.setAge(formatter.format(new java.util.Date()));
					stu.setSex(getType() + "");

					// Deleting by name and type before adding acts as an insert-or-replace, so
					// each path keeps at most one record per type.
					DBHelper.getInstance(mContext).deleteStudentsInfoListName(
							path, getType() + "");
					DBHelper.getInstance(mContext).addToStudentsInfoTable(stu);
					// Starts true, so a prefix folder with no listed entries counts as fully
					// uploaded.
					boolean isc = true;
					List<StudentsInfo> mList = DBHelper
							.getInstance(mContext).getStudentsInfoList();

					List<String> lit = UtilFile.getFileNameList(getType(),
							getHead());
					// Checks that every entry listed under the prefix has a record named prefix
					// plus entry; the first missing one stops the scan with isc false.
					for (int k = 0; k < lit.size(); k++) {
						isc = false;
						for (int c = 0; c < mList.size(); c++) {
							if (mList.get(c).getName()
									.equals(getHead() + lit.get(k))) {
								isc = true;
								break;
							} else {
								isc = false;
							}

						}
						if (!isc) break;
					}
					// When all entries are recorded, the prefix itself, with every "/" removed,
					// gets its own record of this type.
					if (isc) {
						StudentsInfo stu1 = new StudentsInfo();
						stu1.setName(getHead().replace("/", ""));
						stu1.setAge(formatter.format(new java.util.Date()));
						stu1.setSex(getType() + "");
						DBHelper.getInstance(mContext)
								.deleteStudentsInfoListName(
										getHead().replace("/", ""),
										getType() + "");
						DBHelper.getInstance(mContext).addToStudentsInfoTable(
								stu1);
					}
				} else {
					// Without a prefix the row's folder is recorded, and so is each entry listed
					// inside it as "folder/entry".
					String path = getItem(position);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");// 如果存在就更新，不存在就插入
					StudentsInfo stu = new StudentsInfo();
					stu.setName(path);
					stu.setAge(formatter.format(new java.util.Date()));
					stu.setSex(getType() + "");
					DBHelper.getInstance(mContext).deleteStudentsInfoListName(
							path, getType() + "");
					DBHelper.getInstance(mContext).addToStudentsInfoTable(stu);

					List<String> lit = UtilFile.getFileNameList(getType(),
							path);
					for (int i = 0; i < lit.size(); i++) {
						String allpath = path + "/" + lit.get(i);
						StudentsInfo stu1 = new StudentsInfo();
						stu1.setName(allpath);
						stu1.setAge(formatter.format(new java.util.Date()));
						stu1.setSex(getType() + "");
						DBHelper.getInstance(mContext)
								.deleteStudentsInfoListName(allpath,
										getType() + "");
						DBHelper.getInstance(mContext).addToStudentsInfoTable(
								stu1);
					}
				}
			}
			// Redraws even after a failed upload; getView then restores the row's text, and the
			// new click listener makes the button clickable again.
			PicListAdapter.this.notifyDataSetChanged();
			Log.e("daos", "update://");
			List<StudentsInfo> mList = DBHelper.getInstance(mContext)
					.getStudentsInfoList();
			// Debug dump of every upload record after each attempt.
			for (int i = 0; i < mList.size(); i++) {
				Log.e("daos", i + "/id=" + mList.get(i).getId() + ",Age="
						+ mList.get(i).getAge() + ",Name="
						+ mList.get(i).getName() + ",Sex="
						+ mList.get(i).getSex());
			}
		}
	}

	/**
	 * True only when the active network is a mobile connection; no active network returns false.
	 */
	public static boolean is3rd(Context paramContext) {

		ConnectivityManager cm = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkINfo = cm.getActiveNetworkInfo();
		if (networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

	/**
	 * True if any network the manager reports is connected; a null manager or array returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns File.renameTo's result directly; nothing else is checked.
	 */
	private boolean renameToNewFile(String src, String dest) {
		File srcDir = new File(src);
		boolean isOk = srcDir.renameTo(new File(dest));
		return isOk;
	}

	/**
	 * Renames each entry listed for path inside folder src to op plus its name with getTemp
	 * applied, then renames src to dest; failed entry renames are not reported, only the folder
	 * rename result is returned.
	 */
	private boolean renameToNewFile2(String path, String op, String src,
	                                 String dest) {
		List<String> mFileList = UtilFile.getFileNameList(getType(), path);
		for (int i = 0; i < mFileList.size(); i++) {
			String srcPath = src + "/" + mFileList.get(i);
			String destPath = src + "/" + op + getTemp(mFileList.get(i));
			File srcfile = new File(srcPath);
			srcfile.renameTo(new File(destPath));

		}

		File srcDir = new File(src);
		boolean isOk = srcDir.renameTo(new File(dest));
		return isOk;
	}

	private void getMyTask(final ViewHolder holder,final int position) {
		// Copies the current file list so a later confirmation that replaces mFileList does not
		// change what this request checks or uploads.
		final List<File> files = mFileList;
		final MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		// Requests the first page of up to 100 tasks, using the mPage and mRows fields.
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		HttpUtil.get(Config.ServerIP + "getMyCancleTask.do",
				new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(mContext, false,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									// A missing retcode ends the flow silently, with no upload and
									// no message.
									if (!response.isNull("retcode")) {
										if (response.getString("retcode")
												.equals("1")) {
											JSONObject mJSONObject = response
													.getJSONObject("result");
											List<CompetitiveTaskItem> mList = new Gson()
													.fromJson(
															mJSONObject
																	.getString("list"),
															new TypeToken<List<CompetitiveTaskItem>>() {
															}.getType());
											if (mList != null
													&& mList.size() > 0) {
												mCompetitiveTaskList = mList;

												for (int i = 0; i < mList
														.size(); i++)
												{
													Log.i("已经弃单的任务","任务名称:"+ mList
															.get(i).toString());
													String name=mList
															.get(i).getTaskname();
													// Only the first file's path is compared, so one
													// matching task name marks the whole folder.
													if(files.get(0).toString().contains(name)){
														isgiveup=true;
														break;
													}else {
														isgiveup=false;
													}
												}

											} else {
												isgiveup=false;
											}
											Log.e("CtChes", isgiveup + "  check3");
											// A match shows a notice whose confirm button deletes
											// every collected file instead of uploading.
											if (isgiveup) {
												ECAlertDialog buildAlert = new ECAlertDialog(mContext);
												buildAlert.setTitle("提示信息");
												buildAlert.setMessage("部分任务的状态已更改,需要更新本地数据");
												buildAlert.setButton(2, "确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																for (int i = 0; i < files.size(); i++) {
																	UtilFile.deleteFile(files.get(i).getPath());
																}
															}

														});
												buildAlert.show();
												notifyDataSetChanged();

											} else {
												// The button is disabled before the task starts so a
												// second tap cannot start a second upload.
												// notifyDataSetChanged after the task finishes rebinds the
												// row.
												holder.sendpicTextView.setText("正在上传");
                                 holder.sendpicTextView.setClickable(false);
												AsyncTask<String, Integer, String> task = new UploadImageTask(
														files,position, 0);
												task.execute("1");

											}
										} else {
											holder.sendpicTextView.setText("正在上传");
                          holder.sendpicTextView.setClickable(false);
											AsyncTask<String, Integer, String> task = new UploadImageTask(
													files,position, 0);
											task.execute("1");
										}
									}

								} catch (JSONException e) {
									Utils.ToastShort(mContext,
											"数据异常请稍后重试".toString());
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								// 数据请求失败回调
							}
						}));

	}

	/**
	 * Paging values shared by both task queries.
	 */
	int mPage = 1;
	int mRows = 100;

	/**
	 * Works like getMyTask but asks getMyTask.do for status "9" tasks and blocks the upload when
	 * one matches; it reads the mFileList field at response time, and a retcode other than "1"
	 * does nothing.
	 */
	private void getCompareTask(final ViewHolder holder, final int position) {

		final MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		mModel.setStatus("9");
		HttpUtil.get(Config.ServerIP + "getMyTask.do",
				new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(mContext, false,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {

									if (!response.isNull("retcode")) {

										if (response.getString("retcode")
												.equals("1")) {
											JSONObject mJSONObject = response
													.getJSONObject("result");
											List<CompetitiveTaskItem> mList = new Gson()
													.fromJson(
															mJSONObject
																	.getString("list"),
															new TypeToken<List<CompetitiveTaskItem>>() {
															}.getType());
											if (mList != null
													&& mList.size() > 0) {
												mCompetitiveTaskList = mList;

												for (int i = 0; i < mList
														.size(); i++)
												{
													Log.i("已完成","任务名称:"+ mList
															.get(i).toString());
													String name=mList
															.get(i).getTaskname();
													// Uses the field rather than a copy, so a newer
													// confirmation that replaced mFileList changes which
													// path is compared and uploaded.
													if(mFileList.get(0).toString().contains(name)){
														isgiveup=true;
														break;
													}else {
														isgiveup=false;
													}
												}

											} else {
												isgiveup=false;
											}
											Log.e("CtChes", isgiveup + "  check3");
											if (isgiveup) {
												ECAlertDialog buildAlert = new ECAlertDialog(mContext);
												buildAlert.setTitle("提示信息");
												buildAlert.setMessage("任务已完成,无法上传!");
												buildAlert.setButton(2, "确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
															}

														});
												buildAlert.show();
												notifyDataSetChanged();

											} else {
												holder.sendpicTextView.setText("正在上传");
                     holder.sendpicTextView.setClickable(false);
												AsyncTask<String, Integer, String> task = new UploadImageTask(
														mFileList,position, 0);
												task.execute("1");

											}
										}

									}
								} catch (JSONException e) {
									Utils.ToastShort(mContext,
											"数据异常请稍后重试".toString());
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								// 数据请求失败回调
							}
						}));

	}

	public void setBackCall(BackCall backCall) {
		this.backCall = backCall;
	}

	/**
	 * Adds without a duplicate check, unlike getView, so a position can appear more than once.
	 */
	public void addUpload(int j) {
		this.select.add(j);
	}

	/**
	 * Returns the live list, so changes made by the caller affect which positions getView treats
	 * as already reported.
	 */
	public List<Integer> getUpload() {
		return select;
	}
}
