/*
 * Shows the points of one task, grouped by elevator number, in a list under a header that
 * describes the task passed in the intent. When the intent carries a Taskid, the points come from
 * the server if the network is up, or otherwise from cached task JSON in the local database. Both
 * paths fill mTaskFramedia with the flat point list, give grouped lists to the adapter, set footer
 * visibility from the task status and then call getpicCount. getpicCount counts each point whose
 * folder for today's date holds enough photo files, writes the count into the header and adds or
 * removes the task id in the App's comma-separated task id list. onResume reloads and recounts
 * once the adapter holds items, so the count stays current after returning from another screen.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.TaskFramediaAdapter;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.model.CTaskInfo2;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.model.TaskInfo2;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.NetUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFramediaActivity extends Activity {

	/**
	 * Header labels: onCreate appends each value to the text the header layout already gives these
	 * views.
	 */
	private TextView addTextView;
	private TextView numTextView;
	private TextView countTextView;
	TextView prjnameTextView;

	private ListView listview;
	/**
	 * Created in onCreate before any data loads; both loading paths later replace its grouped
	 * items through setListItems.
	 */
	private TaskFramediaAdapter mTaskFramediaAdapter;
	/**
	 * Reset to "1" in onCreate, so a task whose type is empty uses "1", not an earlier task's type.
	 * getpicCount parses it with Integer.valueOf, so it must stay numeric.
	 */
	private static String type = "1";
	/**
	 * The task read from the intent extra "CompetitiveTaskItem"; its status, name, task number and
	 * id are read in several places without null checks.
	 */
	private CompetitiveTaskItem mItem;
	private TextView typeTextView;
	private TextView compareTextView;
	private TextView chakTextView;

	/**
	 * Flat list of every point of the task, replaced by each server response or by the list
	 * rebuilt from cache; getpicCount walks it, and both footer links pass it on.
	 */
	private TaskFramedia mTaskFramedia;

	/**
	 * Static, so it belongs to the class rather than to one screen; onCreate zeroes it, and the
	 * list is moved to this position after each load.
	 */
	public static int scrollY = 0;

	Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();

	/**
	 * Holds the compare and omitted-points links, and is shown only when the task status is "7" or
	 * "9".
	 */
	private LinearLayout footerLinearLayout;

	/**
	 * Set only in the offline path, from the cached record's cid, and sent to TaskCompareActivity;
	 * after a server load it stays "".
	 */
	private String linkID = "";

	/**
	 * 初始化顶部导航
	 */
	private void initNavigationBar() {
		NavigationBar mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("点位分布");
		mNavBar.setLeftBack();

		// Only button code 1 is handled, by closing the screen; any other code does nothing.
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus holds no reference to a destroyed
		// activity.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * Any UIEvent posted on the bus closes this screen; the EventBus library delivers methods with
	 * this name on the main thread.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把滑动位置改为0
		scrollY = 0;
		type = "1";
		setContentView(R.layout.activity_taskframedia);
		// Registered here and unregistered in onDestroy; onEventMainThread only receives events
		// while registered.
		de.greenrobot.event.EventBus.getDefault().register(this);
		// 顶部导航
		initNavigationBar();
		listview = (ListView) findViewById(R.id.listview);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headview = inflater.inflate(R.layout.head_dianwei, null, false);
		footerLinearLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);

		typeTextView = (TextView) headview.findViewById(R.id.typeTextView);
		prjnameTextView = (TextView) headview
				.findViewById(R.id.prjnameTextView);
		addTextView = (TextView) headview.findViewById(R.id.addTextView);
		numTextView = (TextView) headview.findViewById(R.id.numTextView);
		countTextView = (TextView) headview.findViewById(R.id.countTextView);

		// 点位信息数据传递
		mItem = (CompetitiveTaskItem) getIntent().getSerializableExtra(
				"CompetitiveTaskItem");

		Log.i("进入到点位详情", "=============" + mItem.toString());
		if (mItem != null) {
			// Values "1" to "4" add a label; any other non-empty value adds no label but still
			// becomes type.
			if (!TextUtils.isEmpty(mItem.getTasktype())) {
				type = mItem.getTasktype();
				if (type.equals("1")) {
					typeTextView.setText(typeTextView.getText().toString()
							+ "上画");
				} else if (type.equals("2")) {
					typeTextView.setText(typeTextView.getText().toString()
							+ "巡查");
				} else if (type.equals("3")) {
					typeTextView.setText(typeTextView.getText().toString()
							+ "维修");
				} else if (type.equals("4")) {
					typeTextView.setText(typeTextView.getText().toString()
							+ "众包");
				}
			} else {
				typeTextView.setText(typeTextView.getText().toString() + "--");
			}

			Log.i("", mItem.getTasktype() + "===============");

			if (mItem.getTaskname().equals("")) {
				prjnameTextView.setVisibility(View.GONE);
			} else {
				prjnameTextView.setText("项目名称:" + mItem.getTaskname());
				prjnameTextView.setVisibility(View.VISIBLE);
			}
			addTextView.setText(addTextView.getText().toString()
					+ mItem.getTaskaddress());
			try {
				if (!TextUtils.isEmpty(mItem.getTaskno())) {
					numTextView.setText(numTextView.getText().toString()
							+ mItem.getTaskno());
				} else {
					numTextView.setText(numTextView.getText().toString() + "--");
				}
			} catch (Exception e) {
			}
			// Shows "0/" plus the task number as a placeholder; getpicCount later replaces the
			// whole text, e.g. "拍照数:2/5".
			if (!TextUtils.isEmpty(mItem.getTasknum())) {
				countTextView.setText(countTextView.getText().toString() + "0/"
						+ mItem.getTasknum());
			} else {
				countTextView.setText(countTextView.getText().toString() + "--");
			}

		}

		// 点位比较
		compareTextView = (TextView) findViewById(R.id.compareTextView);
		// 查看已省略点位
		chakTextView = (TextView) findViewById(R.id.chakTextView);

		compareTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(TaskFramediaActivity.this,
						TaskCompareActivity.class);
				intent.putExtra("CompetitiveTaskItem", mItem);
				intent.putExtra("CompetitiveTaskItem_id", linkID);
				intent.putExtra("CompetitiveTaskList", mTaskFramedia);
				// Passes the header text exactly as shown, e.g. "拍照数:2/5", not a bare number.
				intent.putExtra("PicCount", countTextView.getText().toString());

				startActivity(intent);
			}
		});

		chakTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(TaskFramediaActivity.this,
						OmittedActivity.class);
				intent.putExtra("CompetitiveTaskItem", mItem);
				intent.putExtra("CompetitiveTaskList", mTaskFramedia);
				intent.putExtra("Tasktype", mItem.getTasktype());
				startActivity(intent);
			}
		});

		// Added before setAdapter below, which older ListView versions require for header views.
		listview.addHeaderView(headview);

		// Statuses "7" and "6" keep the adapter's default for setZxz; every other status sets it
		// to false.
		if (mItem.getStatus().equals("7") || mItem.getStatus().equals("6")) {
			mTaskFramediaAdapter = new TaskFramediaAdapter(this,
					mItem.getTaskname());
			mTaskFramediaAdapter.setTasktype(mItem.getTasktype());
		} else {
			mTaskFramediaAdapter = new TaskFramediaAdapter(this,
					mItem.getTaskname());
			mTaskFramediaAdapter.setZxz(false);
			mTaskFramediaAdapter.setTasktype(mItem.getTasktype());
		}

		Log.i("图片传入的地址", mItem.getTaskname());

		listview.setAdapter(mTaskFramediaAdapter);

		// Loading happens only when a Taskid extra is present; without one the list stays empty
		// and only the header is filled.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("Taskid"))) {
			if (NetUtil.getNetworkState(this) > 0) {
				MissionParams mModel = new MissionParams();
				mModel.setUserid(App.getInstance().getUserId_2());
				mModel.setTokenid(App.getInstance().getTokenId());
				mModel.setTaskid(getIntent().getStringExtra("Taskid"));
				getTaskFramedia(mModel);
			} else {
				List<TaskFramediaItem> mTaskFramediaItem = new ArrayList<TaskFramediaItem>();
				List<TaskInfo> mTaskInfoList = DBHelper.getInstance(this)
						.getTaskInfoList();

				// Cached records are matched on the part before the first "=", so an Index of
				// "abc=2" matches a cached taskid of "abc=7".
				String mIndex = getIntent().getStringExtra("Index");
				Log.i("断网  点位分布", "使用缓存数据===" + mIndex);
				// An exception inside a record skips the break, and the next cached record is
				// tried; once a record matches and its JSON is read without error, the loop stops
				// there whether or not it yielded points.
				for (int i = 0; i < mTaskInfoList.size(); i++) {
					try {
						if (mTaskInfoList.get(i).getTaskid().split("=")[0]
								.equals(mIndex.split("=")[0])) {
							String json = mTaskInfoList.get(i).getJosn();

							// JSON of 100 characters or fewer is not parsed, and the loop still
							// stops at this record.
							if (json.length() > 100) {
								Gson gson = new Gson();
								TaskInfo2 mTaskInfo = gson.fromJson(json,
										new TypeToken<TaskInfo2>() {
										}.getType());
								if (mTaskInfo != null) {
									CTaskInfo2 mItems = mTaskInfo.getResult();
									if (mItems != null) {
										// Keeps only the cached points whose taskid equals the
										// intent's Taskid.
										for (int p = 0; p < mItems.getList2()
												.size(); p++) {
											if (mItems
													.getList2()
													.get(p)
													.getTaskid()
													.equals(getIntent()
															.getStringExtra(
																	"Taskid"))) {

												Log.i("断网  添加了点位",
														"点位添加了");
												mTaskFramediaItem.add(mItems
														.getList2().get(p));
											}
										}

										// 显示数据
										mTaskFramedia = new TaskFramedia();
										mTaskFramedia
												.setList(mTaskFramediaItem);

										// Groups points by elevator number, with the group titled
										// by its first point's site, unit and elevator names;
										// points A(E1), B(E2), C(E1) become [E1: A, C] and [E2:
										// B].
										List<TaskFramedia> mTaskList = new ArrayList<TaskFramedia>();
										for (int m = 0; m < mTaskFramediaItem
												.size(); m++) {
											// This local mItem shadows the field only inside the
											// loop; after the loop, mItem again means the task.
											TaskFramediaItem mItem = mTaskFramediaItem
													.get(m);
											String name = mItem.getSitename()
													+ mItem.getUnitname()
													+ mItem.getElevatorname();

											boolean ise = false;
											for (int k = 0; k < mTaskList
													.size(); k++) {
												if (mTaskList
														.get(k)
														.getElevatorno()
														.equals(mItem
																.getElevatorno())) {
													mTaskList.get(k).getList()
															.add(mItem);
													ise = true;
												}
											}
											if (!ise) {
												TaskFramedia mTemp = new TaskFramedia();
												mTemp.setTitel(name);
												mTemp.setElevatorno(mItem
														.getElevatorno());
												List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
												list.add(mItem);
												mTemp.setList(list);
												mTaskList.add(mTemp);
											}
										}

										// The same cid goes to the adapter and to linkID, which
										// the compare link sends on.
										linkID = mTaskInfoList.get(i).getCid();
										mTaskFramediaAdapter
												.setLocLinkId(mTaskInfoList
														.get(i).getCid());
										mTaskFramediaAdapter
												.setListItems(mTaskList);
										mTaskFramediaAdapter
												.notifyDataSetChanged();

										// The footer is shown only for status "7" or "9", and
										// status "9" also hides the omitted-points link.
										if (!mItem.getStatus().equals("7")
												&& !mItem.getStatus().equals(
														"9")) {
											footerLinearLayout
													.setVisibility(View.GONE);
										} else {
											footerLinearLayout
													.setVisibility(View.VISIBLE);
											if (mItem.getStatus().equals("9")) {
												chakTextView
														.setVisibility(View.GONE);
											}
										}
										// Must run after mTaskFramedia is set above, because it
										// counts photos over that flat list.
										getpicCount();

									}
								}
							}
							break;
						}
					} catch (Exception e) {
					}
				}
			}

		}

		// On the network path the request has not answered yet, so onSuccess sets the position
		// again after the data arrives.
		listview.setSelection(scrollY);

	}

	/***
	 * 从assets文件夹中获取文件并读取数据
	 */
	public String getFromAssets(String fileName) {
		// Reads an asset file into one string; on any read error it returns "" rather than a
		// partial result.
		String result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";

			// readLine strips line breaks and nothing adds them back, so the lines "a" and "b"
			// become "ab".
			while ((line = bufReader.readLine()) != null)
				result += line;
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	// 获取所有点位
	private void getTaskFramedia(MissionParams mModel) {
		// Sends the request parameters as JSON with the request; the answer arrives later in the
		// handler callbacks, which update the fields and the list.
		Gson gson = new Gson();
		HttpUtil.get(Config.ServerIP + "getTaskFramedia.do?SYS_TYPE=ANDROID",
				gson.toJson(mModel), new LoadJsonHttpResponseHandler(this,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();

							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									Gson gson = new Gson();
									// Replaces the flat point list with the "result" field of the
									// response, so the footer links and getpicCount see the new
									// data.
									mTaskFramedia = gson
											.fromJson(
													response.getString("result"),
													new TypeToken<TaskFramedia>() {
													}.getType());
									Log.e("获取到点位数据", String.valueOf(mTaskFramedia));
									// A null or empty point list only shows a toast, and the
									// adapter keeps whatever it held before.
									if (mTaskFramedia != null
											&& mTaskFramedia.getList() != null
											&& mTaskFramedia.getList().size() > 0) {

										List<TaskFramedia> mTaskList = new ArrayList<TaskFramedia>();
										for (int i = 0; i < mTaskFramedia
												.getList().size(); i++) {
											// As in the offline path, this local mItem is the
											// point and shadows the task field only inside the
											// loop.
											TaskFramediaItem mItem = mTaskFramedia
													.getList().get(i);
											String name = mItem.getSitename()
													+ mItem.getUnitname()
													+ mItem.getElevatorname();

											boolean ise = false;
											for (int k = 0; k < mTaskList
													.size(); k++) {
												if (mTaskList
														.get(k)
														.getElevatorno()
														.equals(mItem
																.getElevatorno())) {
													mTaskList.get(k).getList()
															.add(mItem);
													ise = true;
												}
											}
											if (!ise) {
												TaskFramedia mTemp = new TaskFramedia();
												mTemp.setTitel(name);
												mTemp.setElevatorno(mItem
														.getElevatorno());
												List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
												list.add(mItem);
												mTemp.setList(list);
												mTaskList.add(mTemp);
											}
										}

										mTaskFramediaAdapter
												.setListItems(mTaskList);
										mTaskFramediaAdapter
												.notifyDataSetChanged();

										if (!mItem.getStatus().equals("7")
												&& !mItem.getStatus().equals(
														"9")) {
											footerLinearLayout
													.setVisibility(View.GONE);
										} else {
											footerLinearLayout
													.setVisibility(View.VISIBLE);
											if (mItem.getStatus().equals("9")) {
												chakTextView
														.setVisibility(View.GONE);
											}
										}
										// 计算拍照数量
										getpicCount();

									} else {
										Utils.ToastShort(
												TaskFramediaActivity.this,
												"没有点位数据");
									}

								} catch (JSONException e) {
									Utils.ToastShort(
											TaskFramediaActivity.this,
											"获取数据异常,请稍候重试");
								}
								Log.i("", "scrollY===" + scrollY);
								listview.setSelection(scrollY);
							}

							@Override
							public void onFailure(String content, String error) {
								super.onFailure(content, error);
							}
						}));
	}

	/**
	 * 统计已经拍了几张图了
	 */
	private void getpicCount() {
		// For type "1" a point counts only when its folder holds more than one file, and for other
		// types one file is enough; with files 2, 0 and 1, type "1" gives 1 and type "2" gives 2.
		if (mTaskFramedia != null && mTaskFramedia.getList() != null) {
			int count = 0;
			for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
				String Sitename = mTaskFramedia.getList().get(i).getSitename();
				String Unitname = mTaskFramedia.getList().get(i).getUnitname();
				String Elevatorname = mTaskFramedia.getList().get(i)
						.getElevatorname();
				String Framedianame = mTaskFramedia.getList().get(i)
						.getFramedianame();

				if (!TextUtils.isEmpty(Framedianame)) {
					// Slashes are removed so the frame name stays a single folder level in the
					// path below.
					Framedianame = Framedianame.replace("/", "");
				}

				// Builds "/" + today's date as yyyyMMdd + "/task/site/unit/elevator/frame/"; a
				// null name is written into the path as "null" by string concatenation.
				String path = "/" + getCameraPath() + "/" + mItem.getTaskname()
						+ "/" + Sitename + "/" + Unitname + "/" + Elevatorname
						+ "/" + Framedianame + "/";
				List<File> mFileList = UtilFile.getFiles(Integer.valueOf(type),
						path);

				if (type.equals("1")) {
					if (mFileList.size() > 1) {
						count++;
					}
				} else {
					if (mFileList.size() > 0) {
						count++;
					}
				}

			}

			countTextView.setText("拍照数:" + count + "/" + mItem.getTasknum());

			// 判断数量是否相等
			if (mItem.getTasknum().equals("" + count)) {

				// The stored list has the form "a,b,": each id is followed by a comma, and an id
				// is appended only when it is absent.
				String mTaskIdStr = App.getInstance().getTaskIdList();
				if (!TextUtils.isEmpty(mTaskIdStr)) {
					// 判断是否已经添加
					boolean isc = false;
					String[] mTaskIdList = mTaskIdStr.split(",");
					for (int p = 0; p < mTaskIdList.length; p++) {
						if (mTaskIdList[p].equals(mItem.getId())) {
							isc = true;
							break;
						}
					}

					if (!isc) {
						App.getInstance().setTaskIdList(
								App.getInstance().getTaskIdList()
										+ mItem.getId() + ",");
					}
				} else {
					App.getInstance().setTaskIdList(
							App.getInstance().getTaskIdList() + mItem.getId()
									+ ",");
				}

			} else {
				String mTaskIdStr = App.getInstance().getTaskIdList();
				if (!TextUtils.isEmpty(mTaskIdStr)) {
					// 判断是否已经添加
					boolean isc = false;
					String[] mTaskIdList = mTaskIdStr.split(",");
					for (int p = 0; p < mTaskIdList.length; p++) {
						if (mTaskIdList[p].equals(mItem.getId())) {
							isc = true;
							break;
						}
					}

					// Rebuilds the list without this id and keeps the trailing comma, so "a,b,c,"
					// becomes "a,c," once b is removed.
					if (isc) {
						StringBuilder mKept = new StringBuilder();
						for (int p = 0; p < mTaskIdList.length; p++) {
							if (!mTaskIdList[p].equals(mItem.getId())) {
								mKept.append(mTaskIdList[p]).append(",");
							}
						}
						App.getInstance().setTaskIdList(mKept.toString());
					}
				}
			}

		}
	}

	/**
	 * 获取相机拍摄目录
	 * 
	 * @return
	 */
	private static String getCameraPath() {

		// Because the folder is named by the current date, photos stored under another day's
		// folder are not counted.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式

		String time = df.format(new Date()); // new Date()为获取当前系统时间

		return time;

	}

	@Override
	protected void onResume() {
		Log.i("滑动位置", "" + scrollY);

		super.onResume();
		// Runs only once the adapter has items; the offline path fills them synchronously in
		// onCreate, so for that path this also runs on the first resume.
		if (mTaskFramediaAdapter != null && mTaskFramediaAdapter.getCount() > 0) {
			if (NetUtil.getNetworkState(this) > 0) {
				MissionParams mModel = new MissionParams();
				mModel.setUserid(App.getInstance().getUserId_2());
				mModel.setTokenid(App.getInstance().getTokenId());

				mModel.setTaskid(getIntent().getStringExtra("Taskid"));

				// The list is cleared at once and refilled only when the response arrives; nothing
				// refills it if the request fails.
				mTaskFramediaAdapter.removeItems();

				getTaskFramedia(mModel);

				mTaskFramediaAdapter.notifyDataSetChanged();
			}
			// Runs before the new response arrives, so it counts over the previous mTaskFramedia;
			// onSuccess counts again with the new data.
			getpicCount();

			mTaskFramediaAdapter.notifyDataSetChanged();
		}
	}

}
