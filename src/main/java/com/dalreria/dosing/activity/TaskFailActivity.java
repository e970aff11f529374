/*
 * Loads a list of failure reasons from the server into a single-choice list, lets the user pick
 * one, and then reports the failure for the task whose id arrives in the Intent extra "ID". The
 * field name carries the chosen reason's name from the list's click handler to both submit
 * methods. Each of the five buttons checks that reasons have loaded and one is chosen, then opens
 * a confirmation dialog. An empty type posts the plain failure report, and a type of "1" to "4"
 * posts the elevator report with that status. The screen closes when the server returns retcode
 * "1" or when any UIEvent is posted on the EventBus.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.TaskFailAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFailActivity extends Activity {
	private ListView listview;
	private TaskFailAdapter mTaskFailAdapter;// 自定义适配器
	private TextView textView, warrantyTextView, warrantyTextView1, warrantyTextView2, warrantyTextView3, warrantyTextView4;
	/**
	 * Name of the currently selected reason; null before any tap and "" after a tap leaves nothing
	 * selected, and both make the buttons show the "please choose" toast instead of the dialog.
	 */
	private String name;

	/**
	 * 初始化标题栏
	 */
	private void initNavigationBar() {
		NavigationBar mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("上画失败原因");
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the default bus stops holding and calling
		// this destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name; the event's
	 * content is ignored, so any UIEvent closes the screen.
	 */
	public void onEventMainThread(UIEvent evnet) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskfail_activity);
		EventBus.getDefault().register(this);
		initNavigationBar();
		listview = (ListView) findViewById(R.id.listview);
		mTaskFailAdapter = new TaskFailAdapter(this);
		listview.setAdapter(mTaskFailAdapter);

		// The fetch is asynchronous and the adapter starts empty, so a button tapped before the
		// response arrives gets the "could not load reasons" toast.
		getFramediaFailReason();

		textView = (TextView) findViewById(R.id.textView);
		warrantyTextView = (TextView) findViewById(R.id.warrantyTextView);
		warrantyTextView1 = (TextView) findViewById(R.id.warrantyTextView1);
		warrantyTextView2 = (TextView) findViewById(R.id.warrantyTextView2);
		warrantyTextView3 = (TextView) findViewById(R.id.warrantyTextView3);
		warrantyTextView4 = (TextView) findViewById(R.id.warrantyTextView4);
		// This button passes an empty type, which leads to the plain report; the four warranty
		// buttons below pass their digit as the elevator report's status.
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mTaskFailAdapter != null && mTaskFailAdapter.getCount() > 0) {
					if (!TextUtils.isEmpty(name)) {
						Dialog("");
					} else {
						Utils.ToastShort(TaskFailActivity.this, "请选择上画失败原因");
					}
				} else {
					Utils.ToastShort(TaskFailActivity.this, "未能获取到上画失败原因数据,请稍后重试");
				}
			}
		});

		warrantyTextView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mTaskFailAdapter != null && mTaskFailAdapter.getCount() > 0) {
					if (!TextUtils.isEmpty(name)) {
						Dialog("1");
					} else {
						Utils.ToastShort(TaskFailActivity.this, "请选择上画失败原因");
					}
				} else {
					Utils.ToastShort(TaskFailActivity.this, "未能获取到上画失败原因数据,请稍后重试");
				}
			}
		});

		warrantyTextView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mTaskFailAdapter != null && mTaskFailAdapter.getCount() > 0) {
					if (!TextUtils.isEmpty(name)) {
						Dialog("2");
					} else {
						Utils.ToastShort(TaskFailActivity.this, "请选择上画失败原因");
					}
				} else {
					Utils.ToastShort(TaskFailActivity.this, "未能获取到上画失败原因数据,请稍后重试");
				}
			}
		});

		warrantyTextView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mTaskFailAdapter != null && mTaskFailAdapter.getCount() > 0) {
					if (!TextUtils.isEmpty(name)) {
						Dialog("3");
					} else {
						Utils.ToastShort(TaskFailActivity.this, "请选择上画失败原因");
					}
				} else {
					Utils.ToastShort(TaskFailActivity.this, "未能获取到上画失败原因数据,请稍后重试");
				}
			}
		});

		warrantyTextView4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mTaskFailAdapter != null && mTaskFailAdapter.getCount() > 0) {
					if (!TextUtils.isEmpty(name)) {
						Dialog("4");
					} else {
						Utils.ToastShort(TaskFailActivity.this, "请选择上画失败原因");
					}
				} else {
					Utils.ToastShort(TaskFailActivity.this, "未能获取到上画失败原因数据,请稍后重试");
				}
			}
		});

		// 单选：切换点击项，清除其他项
		mTaskFailAdapter.setOnClickListeners(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expects the tapped row view to carry its Integer position as its tag; the
				// comparison below unboxes it.
				Integer point = (Integer) v.getTag();

				List<TaskFramediaItem> iItems = mTaskFailAdapter.getList();

				// Makes the list single-choice: the tapped row toggles and every other row is
				// cleared. With A, B and C where B is selected, tapping C (point 2) clears A and B
				// and selects C; tapping C again clears it, leaving no selection.
				for (int i = 0; i < iItems.size(); i++) {
					if (i == point) {
						if (iItems.get(i).isSelect()) {
							iItems.get(i).setSelect(false);
						} else {
							iItems.get(i).setSelect(true);
						}
					} else {
						iItems.get(i).setSelect(false);
					}
				}
				mTaskFailAdapter.setListItems(iItems);
				mTaskFailAdapter.notifyDataSetChanged();
				// Resets name before the scan so that deselecting the only chosen row leaves it
				// empty; only the tapped row can still be selected, which is why the name is read
				// at point.
				name = "";
				for (int i = 0; i < iItems.size(); i++) {
					if (iItems.get(i).isSelect()) {
						name = iItems.get(point).getName();
					}
				}
			}
		});
	}

	/**
	 * Confirmation dialog for a report; button 0 just closes it, and button 2 sends the request
	 * chosen by type.
	 */
	private void Dialog(final String type) {
		ECAlertDialog buildAlert = new ECAlertDialog(this);
		buildAlert.setTitle("提示信息");
		buildAlert.setMessage("是否确认报修?");
		buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		buildAlert.setButton(2, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Callers always pass a string literal, so type is never null here; "" means the
				// plain report and any other value is sent as the elevator status.
				if (type.equals("")) {
					saveTaskFramediafail();
				} else {
					saveTaskFramediafailByelevator(type);
				}
			}
		});
		buildAlert.show();
	}

	/**
	 * 上画失败提交
	 */
	private void saveTaskFramediafail() {
		// Request body: user id, token, the chosen reason name and the task id from the Intent;
		// Gson serializes it to JSON for HttpUtil.get.
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setFailreason(name);
		mModel.setId(getIntent().getStringExtra("ID"));
		HttpUtil.get(Config.ServerIP + "saveTaskFramediafail.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// Only a retcode of exactly "1" finishes the screen; a missing retcode or any
					// other value keeps it open so the user can retry.
					if (!response.isNull("retcode")) {
						String retcode = response.getString("retcode");
						if (!TextUtils.isEmpty(retcode) && retcode.equals("1")) {
							finish();
						}
					}
					// The server message is shown on success and failure alike; if "message" is
					// missing, getString throws and the catch only logs.
					Utils.ToastShort(TaskFailActivity.this, response.getString("message").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}
		}));
	}

	/**
	 * 电梯上画失败上报
	 */
	private void saveTaskFramediafailByelevator(String status) {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setFailreason(name);
		mModel.setId(getIntent().getStringExtra("ID"));
		// Same body as the plain report plus the status digit from the dialog, sent to the
		// elevator endpoint.
		mModel.setStatus(status);
		HttpUtil.get(Config.ServerIP + "saveTaskFramediafailByelevator.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// Same handling as the plain report: retcode "1" finishes, and the server
					// message is toasted in either case.
					if (!response.isNull("retcode")) {
						String retcode = response.getString("retcode");
						if (!TextUtils.isEmpty(retcode) && retcode.equals("1")) {
							finish();
						}
					}
					Utils.ToastShort(TaskFailActivity.this, response.getString("message").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}
		}));
	}

	/**
	 * 获取上画失败原因列表
	 */
	private void getFramediaFailReason() {
		// An empty parameter object, with no user id or token set, is sent for the reason list.
		MissionParams mModel = new MissionParams();
		HttpUtil.get(Config.ServerIP + "getFramediaFailReason.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// The "result" field holds a JSON string that Gson parses into TaskFramedia;
					// if the field is missing, a JSONException skips the update and the list stays
					// empty.
					TaskFramedia mTaskFramedia = new Gson().fromJson(response.getString("result"), new TypeToken<TaskFramedia>() {}.getType());
					// A null or empty list leaves the adapter unchanged, so the buttons keep
					// reporting that no reason data was loaded.
					if (mTaskFramedia != null && mTaskFramedia.getList() != null && mTaskFramedia.getList().size() > 0) {
						mTaskFailAdapter.setListItems(mTaskFramedia.getList());
						mTaskFailAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are passed only to the base handler; the activity itself neither retries
			// nor changes state.
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}
		}));
	}
}
