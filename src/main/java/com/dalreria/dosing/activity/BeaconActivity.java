/*
 * Scans nearby beacons and uses them to fetch either task items or project items from the server,
 * depending on the "Type" intent extra, then shows the result in a list. The flow runs in this
 * order. onStart checks Bluetooth and connects to the beacon service. Once the service is ready,
 * ranging starts. Each ranging callback turns the sorted beacons into UUID/major/minor items and
 * posts them to one of two endpoints. The first server answer of any handled kind stops ranging.
 * Tapping a row opens either the camera screen, with a folder path built from the item, or the
 * point details screen. onStop stops ranging and disconnects, so returning to the screen repeats
 * the whole scan-and-query cycle.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;
import com.aprilbrother.aprilbrothersdk.utils.AprilL;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.ComparatorBeaconByRssi;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PoingDetailsAdapter;
import com.dalreria.dosing.model.BeaconItem;
import com.dalreria.dosing.model.BeaconModel;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.gaochun.camera.CameraActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconActivity extends Activity {

	private static final String TAG = "BeaconList";
	/**
	 * Request code passed with the Bluetooth enable prompt, so that onActivityResult can tell that
	 * prompt's answer apart from other results.
	 */
	private static final int REQUEST_ENABLE_BT = 1234;
	/**
	 * Region with no UUID, major or minor set. It is used both to start ranging and in every
	 * stopRanging call, so those calls must keep passing this same instance.
	 */
	private static final Region ALL_BEACONS_REGION = new Region("apr", null,
			null, null);
	private static final Region TEST_ALL_BEACONS_REGION = new Region("AA", null, 2, null);
	private BeaconManager beaconManager;
	private PoingDetailsAdapter mscanAdapter;
	/**
	 * Reused for every ranging callback: it is cleared and refilled each time rather than
	 * reallocated.
	 */
	private ArrayList<Beacon> myBeacons;
	private ListView lv;
	private TextView emTextView;
	private String type;

	/**
	 * Any UIEvent posted on the default EventBus closes this screen. Registration happens in
	 * onCreate and is undone in onDestroy.
	 */
	public void onEventMainThread(UIEvent se) {
		this.finish();
	}

	NavigationBar mNavBar;

	private void initNavigationBar() {
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("点位资料");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// Only button 1 is handled. It resets the App beacon flag that onCreate set, opens
				// MainActivity and finishes this screen.
				if (button == 1) {
					App.getInstance().setBeacon(false);
					Intent mIntent = new Intent(BeaconActivity.this,
							MainActivity.class);
					startActivity(mIntent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.s=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beacon);
		EventBus.getDefault().register(this);
		emTextView = (TextView) findViewById(R.id.emTextView);
		// Set true while this screen is open. It is set back to false when the user leaves through
		// the navigation button or the back key.
		App.getInstance().setBeacon(true);
		initNavigationBar();
		init();
	}
	/**
	 * Mode selector read in init. The exact value "Mission" selects task mode for both the list
	 * taps and the server query; any other value selects project mode.
	 */
	String Type="";
	private void init() {
		Type=getIntent().getStringExtra("Type");
		myBeacons = new ArrayList<Beacon>();
		lv = (ListView) findViewById(R.id.lv);
		mscanAdapter = new PoingDetailsAdapter(this);
		lv.setAdapter(mscanAdapter);

		AprilL.enableDebugLogging(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				if (Type.equals("Mission")) {
					TaskFramediaItem mItem=mscanAdapter.getItem(pos);
					if(mItem != null){
						// Concatenating with "" turns a null field into the text "null", so a
						// missing value becomes a literal path segment instead of throwing here.
						String Sitename=""+mItem.getSitename();
						String Unitname=""+mItem.getUnitname();
						String Elevatorname=""+mItem.getElevatorname();
						String Framedianame=""+mItem.getFramedianame();
						if(!TextUtils.isEmpty(Framedianame)){
							// Slashes are stripped so that a frame media name cannot add extra
							// folder levels to the path built below.
							Framedianame=Framedianame.replace("/", "");
						}
						//将任务类型转化成中文
														
						type = mItem.getTasktype();
						String str = mItem.getBuildingname();// 任务名称
						// Task type codes "1" to "4" append a fixed Chinese suffix to the building
						// name. Any other code leaves the plain building name.
						if(type.equals("1")){
							str = mItem.getBuildingname()+"-上画";
						}else if(type.equals("2")){
							str = mItem.getBuildingname()+"-巡查";
						}else if(type.equals("3")){
							str = mItem.getBuildingname()+"-维修";
						}else if(type.equals("4")){
							str = mItem.getBuildingname()+"-众包";
						}
						// Example: building "A", type "2", site "S", unit "U", elevator "E" and
						// frame media name "F/1" give "/A-巡查/S/U/E/F1/".
						String path="/"+str+"/"+Sitename+"/"+Unitname+"/"+Elevatorname+"/"+Framedianame+"/";
						Intent tokenIntent = new Intent(BeaconActivity.this,CameraActivity.class);
						tokenIntent.putExtra("Task_Path",path);
						tokenIntent.putExtra("Task_Id", mItem.getId());
						tokenIntent.putExtra("Task_Type", mItem.getTasktype());// 任务类型
						tokenIntent.putExtra("Task_Name", mItem.getBuildingname());// 任务名称
						tokenIntent.putExtra("Task_Remark", mItem.getRemark());// 任务要求
						Log.i("BeaconActivity的拍照要求", "mItem.getRemark()=="+mItem.getRemark()+"=mItem.getTaskphotoask()="+mItem.getTaskphotoask());
						startActivity(tokenIntent);
					}
				}else{
					// Guards against a tap at a position the adapter no longer holds, for example
					// after the list has been replaced.
					if (mscanAdapter.getCount() > pos) {
						Intent mIntent= new Intent(BeaconActivity.this, MainPointDetailsActivity.class);
						mIntent.putExtra("ProjectListItem", mscanAdapter.getItem(pos));
						startActivity(mIntent);
					}
				}
			}
		});

		beaconManager = new BeaconManager(getApplicationContext());
		beaconManager.setRangingListener(new BeaconManager.RangingListener() {
			@Override
			public void onBeaconsDiscovered(Region region,
					List<Beacon> beacons) {

				if (Type.equals("Mission")) {
					// The status text is rewritten on every callback, but it stays visible only
					// until a server answer hides it or replaces it.
					emTextView.setText("正在扫描任务数据,请稍候...");
				}else{
					emTextView.setText("正在扫描项目数据,请稍候...");
				}

				if (null != beacons && beacons.size() > 0) {
					Log.i(TAG, "onBeaconsDiscovered");
					Log.i(TAG, beacons.get(0).getName());
				}

				// The list is emptied and refilled, so it only ever holds the latest scan.
				myBeacons.clear();
				myBeacons.addAll(beacons);

				ComparatorBeaconByRssi comparator = new ComparatorBeaconByRssi();
				// Beacons are ordered by ComparatorBeaconByRssi, so the request list follows the
				// same order.
				Collections.sort(myBeacons, comparator);

				List<BeaconItem> ibeaconlist = new ArrayList<BeaconItem>();
				for (int i = 0; i < myBeacons.size(); i++) {
					BeaconItem mItem = new BeaconItem();
					mItem.setUuid(myBeacons.get(i).getProximityUUID());
					mItem.setMinor("" + myBeacons.get(i).getMinor());
					mItem.setMajor("" + myBeacons.get(i).getMajor());
					ibeaconlist.add(mItem);
				}

				// A scan with no beacons sends no request, and ranging keeps going until a later
				// scan finds some.
				if (ibeaconlist.size() > 0) {
					if (Type.equals("Mission")) {
						getTaskByBeacon(ibeaconlist);
					}else{
						getProjectByBeacon(ibeaconlist);
					}
				}
			}
		});
		beaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {

			@Override
			public void onExitedRegion(Region arg0) {
			}

			@Override
			public void onEnteredRegion(Region arg0, List<Beacon> arg1) {
			}
		});
	}

	/**
	 * 根据iBeacon获取任务设备
	 * 
	 * @param ibeaconlist
	 */
	private void getTaskByBeacon(List<BeaconItem> ibeaconlist) {
		// Wraps the user id, the token and the beacon items in one model. Gson serialises it and
		// HttpUtil.get sends it to the task endpoint. The reply drives the list and the status
		// text.
		BeaconModel mModel = new BeaconModel();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setIbeaconlist(ibeaconlist);

		HttpUtil.get(Config.ServerIP+ "getTaskByBeacon.do?SYS_TYPE=ANDROID",
				new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
						BeaconActivity.this, false,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									// If the reply has no "retcode", nothing changes and ranging
									// continues, so the next scan sends another request.
									if (!response.isNull("retcode")) {
										// Only "1" counts as success. The "result" field is parsed
										// again as TaskFramedia, whose list feeds the adapter.
										if (response.getString("retcode")
												.equals("1")) {
											TaskFramedia mTaskFramedia = new Gson()
													.fromJson(
															response.getString("result"),
															new TypeToken<TaskFramedia>() {
															}.getType());
											if (mTaskFramedia != null && mTaskFramedia.getList() != null && mTaskFramedia.getList().size()>0) {
												emTextView.setVisibility(View.GONE);
												lv.setVisibility(View.VISIBLE);
												mscanAdapter.setListItems(mTaskFramedia.getList());
												mscanAdapter.notifyDataSetChanged();

												try {
													// Ranging stops once a non-empty list is shown, so
													// later scans cannot send new requests or replace
													// the list.
													beaconManager.stopRanging(ALL_BEACONS_REGION);
												} catch (RemoteException e) {
													e.printStackTrace();
												}

											} else {
												emTextView
														.setVisibility(View.VISIBLE);
												lv.setVisibility(View.GONE);
												emTextView.setText("没有查询到相关数据");
												try {
													beaconManager
															.stopRanging(ALL_BEACONS_REGION);
												} catch (RemoteException e) {
													e.printStackTrace();
												}
											}
										} else {
											emTextView
													.setVisibility(View.VISIBLE);
											lv.setVisibility(View.GONE);
											emTextView.setText(
												response.getString("message"));
											try {
												beaconManager.stopRanging(ALL_BEACONS_REGION);
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										}
									}
								} catch (JSONException e) {
									emTextView.setText("没有查询到相关数据");
									try {
										beaconManager.stopRanging(ALL_BEACONS_REGION);
									} catch (RemoteException t) {
										t.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								emTextView.setText("网络链接异常,请稍后重试");
								try {
									beaconManager
											.stopRanging(ALL_BEACONS_REGION);
								} catch (RemoteException t) {
									t.printStackTrace();
								}
							}

						}));
	}

	/**
	 * 根据iBeacon获取项目设备
	 * 
	 * @param ibeaconlist
	 */
	private void getProjectByBeacon(List<BeaconItem> ibeaconlist) {
		// Same request and reply handling as getTaskByBeacon, but sent to the project endpoint.
		// The reply is parsed as the same TaskFramedia type for the same adapter.
		BeaconModel mModel = new BeaconModel();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setIbeaconlist(ibeaconlist);

		HttpUtil.get(Config.ServerIP+ "getProjectByBeacon.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(BeaconActivity.this, false,
						new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									// A reply without "retcode" leaves the screen unchanged and
									// ranging running.
									if (!response.isNull("retcode")) {
										if (response.getString("retcode").equals("1")) {
											TaskFramedia mTaskFramedia = new Gson().fromJson(
													response.getString("result"),
													new TypeToken<TaskFramedia>() {}.getType());
											
											if (mTaskFramedia != null &&  mTaskFramedia.getList() != null && mTaskFramedia.getList().size()>0) {
												emTextView.setVisibility(View.GONE);
												lv.setVisibility(View.VISIBLE);
	
												mscanAdapter.setListItems(mTaskFramedia.getList());
												mscanAdapter.notifyDataSetChanged();
												
												try {
													// Stopping here keeps later scans from replacing the
													// project list that is now shown.
													beaconManager.stopRanging(ALL_BEACONS_REGION);
												} catch (RemoteException e) {
													e.printStackTrace();
												}
	
											} else {
												emTextView.setVisibility(View.VISIBLE);
												lv.setVisibility(View.GONE);
												emTextView.setText("没有查询到相关数据");
												try {
													beaconManager.stopRanging(ALL_BEACONS_REGION);
												} catch (RemoteException e) {
													e.printStackTrace();
												}
											}
										} else {
											emTextView.setVisibility(View.VISIBLE);
											lv.setVisibility(View.GONE);
											emTextView.setText(response.getString("message"));
											try {
												beaconManager .stopRanging(ALL_BEACONS_REGION);
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										}
									}
								} catch (JSONException e) {
									// A JSON error shows the no-data text without touching
									// visibility.
									emTextView.setText("没有查询到相关数据");
									try {
										beaconManager .stopRanging(ALL_BEACONS_REGION);
									} catch (RemoteException t) {
										t.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								emTextView.setText("网络链接异常,请稍后重试");
								try {
									beaconManager.stopRanging(ALL_BEACONS_REGION);
								} catch (RemoteException t) {
									t.printStackTrace();
								}
							}

						}));
	}

	/**
	 * The connection is asynchronous: ranging can only start inside onServiceReady, once the
	 * beacon service is bound.
	 */
	private void connectToService() {
		Log.i(TAG, "connectToService");
		beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
			@Override
			public void onServiceReady() {
				try {
					Log.i(TAG, "connectToService");
					beaconManager.startRanging(ALL_BEACONS_REGION);

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Answer to the Bluetooth enable prompt started in onStart. Only an accepted prompt leads
		// on to connecting and ranging.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				connectToService();
			} else {
				Toast.makeText(this, "蓝牙已禁用,未能正常扫描", Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without Bluetooth support, a toast is shown and no connection or scan is attempted.
		if (!beaconManager.hasBluetooth()) {
			Toast.makeText(this, "蓝牙设备过低或异常", Toast.LENGTH_LONG).show();
			return;
		}
		if (!beaconManager.isBluetoothEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			connectToService();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onStop() {
		// Clears the cached beacons, stops ranging and releases the service. onStart reconnects
		// later, and that restarts scanning and the server query from scratch.
		try {
			myBeacons.clear();
			beaconManager.stopRanging(ALL_BEACONS_REGION);
			beaconManager.disconnect();
		} catch (RemoteException e) {
			Log.d(TAG, "Error while stopping ranging", e);
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also resets the App beacon flag before finishing. The event is still passed
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().setBeacon(false);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
