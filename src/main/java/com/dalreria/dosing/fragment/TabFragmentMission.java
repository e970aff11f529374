/*
 * Shows the user's position and nearby tasks on a Baidu map. The location client reports a fix
 * every 10 seconds. The listener recentres the map and requests tasks only while isFirstLoc is
 * true. getCompetitiveTask posts the user, location and filter to the server. Its callback stores
 * the returned list and draws it through initOverlay, which builds mMarkerList in the same order
 * as mCompetitiveTaskList. A marker tap finds its position in that array and uses it to build the
 * info window and choose the action buttons. The popup menu changes the Status/Tasktype filter and
 * reloads with the coordinates saved in App.
 */
package com.dalreria.dosing.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.CompetitiveTaskSettingActivity;
import com.dalreria.dosing.activity.MainNewsActivity;
import com.dalreria.dosing.activity.MainSearchActivity;
import com.dalreria.dosing.activity.SetingActivity;
import com.dalreria.dosing.model.CompetitiveTask;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.scan.CaptureActivity;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.MainMissonWindow;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面地图渲染页面
 * 
 */
public class TabFragmentMission extends Fragment implements
		BaiduMap.OnMapClickListener {

	/**
	 * Inflated once and kept for the fragment's life, so later onCreateView calls return the same
	 * view with its listeners and map already set up.
	 */
	private View rootView;
	/**
	 * Kept for getInfoWindoView, which inflates the info window layout outside onCreateView.
	 */
	private LayoutInflater meInflater;

	// 百度地图
	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onCreateView; it is an inner class, so it reads and writes
	 * this fragment's map, flag and filter fields.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * The location listener recentres the map and reloads tasks only while this is true, then
	 * clears it; the locate button sets it back to true.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	BitmapDescriptor mCurrentMarker;

	private TextView missionTextView;
	private TextView locationTextView;

	private TextView setingTextView;
	private ImageView scanImageView;

	private LinearLayout newsLinearLayout;
	private ImageView closeImageView;
	private MainMissonWindow missionWindow;

	/**
	 * 弹出定位信息
	 */
	private InfoWindow mInfoWindow;
	// 初始化全局 bitmap 信息
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	/**
	 * One icon per task status, chosen in initOverlay: lingqu for 2, qiang for 3, shouhua for 6,
	 * zhixing for 7, shenghe for 8 and -1, wanjie for 9, and bdA for any other value.
	 */
	BitmapDescriptor icon_shenghe = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_shenghe);
	BitmapDescriptor icon_shouhua = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_shouhua);
	BitmapDescriptor icon_qiang = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_qiang);
	BitmapDescriptor icon_zhixing = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_zhixing);
	BitmapDescriptor icon_lingqu = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_lingqu);
	BitmapDescriptor icon_wanjie = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_wanjie);

	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;

	/**
	 * Replaced only by the server callback, and kept index-aligned with mMarkerList: item i is the
	 * task drawn as marker i.
	 */
	private List<CompetitiveTaskItem> mCompetitiveTaskList;

	/**
	 * Rebuilt by initOverlay on each redraw, so a marker's array position is also its position in
	 * mCompetitiveTaskList.
	 */
	private Marker[] mMarkerList;

	/** 用来标记是哪一个点被点击 */
	int index = 0;

	/** 任务状态 */
	String Status = "0";

	/** 任务类型 */
	String Tasktype = "1";

	/**
	 * Overlay action buttons. The marker click handler shows at most one of them, chosen by the
	 * selected task's status; a plain map tap hides both.
	 */
	private ImageView mission_ling, mission_qiang;

	/**
	 * Builds the whole screen on the first call only. It wires the map and marker listeners, the
	 * toolbar clicks and the filter popup, then starts location updates, which trigger the first
	 * task query.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On a repeat call, for example after the fragment's view is recreated, setup is skipped
		// and the cached view is returned.
		if (rootView == null) {

			meInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.fragment_tab_one, container,
					false);
			mission_ling = (ImageView) rootView.findViewById(R.id.mission_ling);
			mission_qiang = (ImageView) rootView
					.findViewById(R.id.mission_qiang);
			mMapView = (MapView) rootView.findViewById(R.id.bmapView);
			setingTextView = (TextView) rootView
					.findViewById(R.id.setingTextView);
			locationTextView = (TextView) rootView
					.findViewById(R.id.locationTextView);
			closeImageView = (ImageView) rootView
					.findViewById(R.id.closeImageView);

			missionTextView = (TextView) rootView
					.findViewById(R.id.missionTextView);

			scanImageView = (ImageView) rootView
					.findViewById(R.id.scanImageView);

			newsLinearLayout = (LinearLayout) rootView
					.findViewById(R.id.newsLinearLayout);

			// The news bar starts hidden; closeImageView hides it again.
			newsLinearLayout.setVisibility(View.GONE);
			// 获取地图控件引用

			mBaiduMap = mMapView.getMap();
			// Zoom level 16 is applied before any fix, so the first recentre keeps this zoom.
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
			mBaiduMap.setMapStatus(msu);
			mBaiduMap.setOnMapClickListener(this);
			mBaiduMap
					.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							// Marker identity is matched by a linear scan; if the tapped marker is
							// not in the array, index stays 0 and the first task is shown.
							index = 0;
							for (int i = 0; i < mMarkerList.length; i++) {
								if (marker == mMarkerList[i]) {
									index = i;
									break;
								}
							}

							// The window is anchored at the marker's position with a y offset of
							// -97 pixels, which lifts it above the icon.
							mInfoWindow = new InfoWindow(
									getInfoWindoView(index), marker
											.getPosition(), -97);
							mBaiduMap.showInfoWindow(mInfoWindow);

							// Status 2 shows the claim button and status 3 shows the grab button.
							// Each button's listener reads the index field when it is clicked, so
							// it acts on the most recently tapped marker.
							String status = mCompetitiveTaskList.get(index)
									.getStatus();
							if (status.equals("2")) {
								mission_ling.setVisibility(View.VISIBLE);
								mission_qiang.setVisibility(View.GONE);
								mission_ling
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent(
														getActivity(),
														CompetitiveTaskSettingActivity.class);
												// ShowType 2 opens the settings screen in claim
												// mode; the grab button below sends ShowType 1 for
												// the same screen.
												intent.putExtra("ShowType", 2);
												Log.i("TabFragmentMission中的数据",
														""
																+ mCompetitiveTaskList
																		.get(index)
																		.getPubliserhtasknum());
												intent
														.putExtra(
																"CompetitiveTaskItem",
																(Serializable) mCompetitiveTaskList
																		.get(index));
												startActivity(intent);
											}
										});
							} else if (status.equals("3")) {
								mission_ling.setVisibility(View.GONE);
								mission_qiang.setVisibility(View.VISIBLE);
								mission_qiang
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent(
														getActivity(),
														CompetitiveTaskSettingActivity.class);
												intent.putExtra("ShowType", 1);
												intent
														.putExtra(
																"CompetitiveTaskItem",
																(Serializable) mCompetitiveTaskList
																		.get(index));
												startActivity(intent);
											}
										});
							} else {
								mission_ling.setVisibility(View.GONE);
								mission_qiang.setVisibility(View.GONE);
							}

							return true;
						}
					});

			// Toolbar shortcuts: settings, QR scan and news each open an activity without extras.
			setingTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							SetingActivity.class);
					startActivity(intent);
				}
			});

			/**
			 * 扫一扫
			 */
			scanImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							CaptureActivity.class);
					startActivity(intent);
				}
			});

			newsLinearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							MainNewsActivity.class);
					startActivity(intent);
				}
			});

			// 关闭图标的点击事件
			closeImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					newsLinearLayout.setVisibility(View.GONE);
				}
			});

			// Opens a filter popup anchored under the mission label. Each item's tag picks a new
			// query filter, or opens search for tag 17.
			missionTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					missionWindow = new MainMissonWindow(getActivity(),
							new OnClickListener() {

								@Override
								public void onClick(View view) {
									// The popup is closed before the view tag is read, so any
									// choice, including an unmatched tag, dismisses it.
									missionWindow.dismiss();
									// Tags 1 to 4 pick a task type with status 0, and tags 10 to
									// 15 pick a status (1, 3, 2, 6, 7, 8) with type 0. The chosen
									// pair is stored in Status/Tasktype so that a later first-fix
									// reload keeps the same filter.
									Integer point = (Integer) view.getTag();
									switch (point) {
									case 1:
										Status = "0";
										Tasktype = "1";
										// Uses the coordinates that the location listener saved in
										// App, not a fresh fix.
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "0", "1");
										break;
									case 2:
										Status = "0";
										Tasktype = "2";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "0", "2");
										break;
									case 3:
										Status = "0";
										Tasktype = "3";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "0", "3");
										break;
									case 4:
										Status = "0";
										Tasktype = "4";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "0", "4");

										break;
									case 10:
										Status = "1";
										Tasktype = "0";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "1", "0");

										break;
									case 11:
										Status = "3";
										Tasktype = "0";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "3", "0");
										break;
									case 12:
										Status = "2";
										Tasktype = "0";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "2", "0");

										break;
									case 13:
										Status = "6";
										Tasktype = "0";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "6", "0");

										break;
									case 14:
										Status = "7";
										Tasktype = "0";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "7", "0");
										break;
									case 15:
										Status = "8";
										Tasktype = "0";
										getCompetitiveTask(App.getInstance()
												.getX(), App.getInstance()
												.getY(), "8", "0");

										break;
									case 17:
										Intent intent = new Intent(
												getActivity(),
												MainSearchActivity.class);
										startActivity(intent);
										break;
									default:
										break;
									}
								}
							});
					missionWindow.showPopupWindow(missionTextView);
				}
			});
			// 点击后重新定位到当前位置
			locationTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only re-arms the flag. The recentre and task reload happen on the next
					// location callback, within the 10-second scan span.
					isFirstLoc = true;
				}
			});

			// 开启图层定位
			mBaiduMap.setMyLocationEnabled(true);
			// 定位初始化
			mLocClient = new LocationClient(getActivity());
			// The listener is registered before start() so that the first fix is not missed.
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			// bd09ll is Baidu's latitude/longitude system, matching the map, so fixes can be
			// placed without conversion.
			option.setCoorType("bd09ll"); // 设置坐标类型
			// With a 10000 ms scan span, the client keeps delivering fixes every 10 seconds. Each
			// one updates the location dot, and only the flagged one reloads tasks.
			option.setScanSpan(10000);
			mLocClient.setLocOption(option);
			mLocClient.start();

		}
		// The cached view may still be attached to the container from an earlier call. Android
		// throws IllegalStateException when a view that has a parent is added again, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 获取 list item view
	 * 
	 * @param index
	 *            任务在列表中的位置
	 * @return View
	 */
	private View getInfoWindoView(final int index) {
		// Builds the info window for task index in mCompetitiveTaskList. The view is inflated with
		// no parent because the map, not a ViewGroup, hosts it.
		View view = meInflater.inflate(R.layout.map_item, null, false);
		// 标题
		TextView title = (TextView) view.findViewById(R.id.titleTextView);
		// 类型和任务数量
		TextView tasknum = (TextView) view.findViewById(R.id.tasknum);
		TextView linktasknum = (TextView) view.findViewById(R.id.linktasknum);
		TextView taskTextView = (TextView) view.findViewById(R.id.taskTextView);

		TextView compettasknum = (TextView) view
				.findViewById(R.id.compettasknum);
		// Hidden by default and shown only for status 3, where it carries the competing task
		// count.
		compettasknum.setVisibility(View.GONE);
		// 名称
		TextView taskname = (TextView) view.findViewById(R.id.taskname);
		// 地址
		TextView taskaddress = (TextView) view.findViewById(R.id.taskaddress);
		// 类型
		TextView tasktype = (TextView) view.findViewById(R.id.tasktype);
		// 发单人
		TextView publisher = (TextView) view.findViewById(R.id.publisher);
		// 发单时间
		TextView finishtime = (TextView) view.findViewById(R.id.finishtime);
		// 结束时间
		TextView stoptime = (TextView) view.findViewById(R.id.stoptime);
		TextView view1 = (TextView) view.findViewById(R.id.djs);
		// 距离
		TextView distance = (TextView) view.findViewById(R.id.distance);

		// Both counts are boxed and may be null. The percentage is set only when both are present;
		// otherwise the layout's default text stays.
		Integer mPubliserhfinishtasknum = mCompetitiveTaskList.get(index)
				.getPubliserhfinishtasknum();
		Integer mPubliserhtasknum = mCompetitiveTaskList.get(index)
				.getPubliserhtasknum();

		if (mPubliserhfinishtasknum != null && mPubliserhtasknum != null) {
			NumberFormat format = NumberFormat.getPercentInstance();
			format.setMinimumFractionDigits(1);
			// Shows Publiserhfinishtasknum divided by Publiserhtasknum as a percent with at least
			// one decimal, e.g. 3 finished of 4 give 0.75, shown as "75.0%" in most locales. Both are cast
			// to double; a total of 0 shows 0.0%.
			String mTemp = format.format(mPubliserhtasknum == 0 ? 0 : (double)mPubliserhfinishtasknum
					/ (double)mPubliserhtasknum);
			taskTextView.setText(mTemp);
		}

		// Status codes map to titles; any code not listed leaves the layout's default title.
		String mStatus = mCompetitiveTaskList.get(index).getStatus();// 2 待领取，3 待抢单，6 待收画
		if (mStatus.equals("2")) {
			title.setText("待领取");
		} else if (mStatus.equals("3")) {
			title.setText("待抢单");
			compettasknum.setVisibility(View.VISIBLE);
			compettasknum.setText(mCompetitiveTaskList.get(index)
					.getCompettasknum()
					+ "\n"
					+ "抢单"
					+ "\n"
					+ "任务");
		} else if (mStatus.equals("6")) {
			title.setText("待收画");
		} else if (mStatus.equals("7")) {
			title.setText("执行中");
		} else if (mStatus.equals("8")) {
			title.setText("待审核");
		} else if (mStatus.equals("9")) {
			title.setText("已完结");
		} else if (mStatus.equals("-1")) {
			title.setText("已弃单");
		}

		// Each count is stacked above its two-word label with line breaks, for example
		// "5\n媒体\n任务".
		tasknum.setText(mCompetitiveTaskList.get(index).getTasknum() + "\n"
				+ "媒体" + "\n" + "任务");
		linktasknum.setText(mCompetitiveTaskList.get(index).getLinktasknum()
				+ "\n" + "关联" + "\n" + "任务");

		taskname.setText("名称:" + mCompetitiveTaskList.get(index).getTaskname());
		taskaddress.setText("地址:"
				+ mCompetitiveTaskList.get(index).getTaskaddress());

		// Only types 1 to 3 get a label. Any other value, including the 4 that the filter menu can
		// request, leaves the field as inflated.
		String type = mCompetitiveTaskList.get(index).getTasktype();
		if (type.equals("1")) {
			tasktype.setText("类型:上画");
		} else if (type.equals("2")) {
			tasktype.setText("类型:巡查");
		} else if (type.equals("3")) {
			tasktype.setText("类型:维修");
		}
		publisher.setText("发单人:"
				+ mCompetitiveTaskList.get(index).getPublisher());

		// getTime expects both timestamps to be at least 16 characters long once formatted.
		String publish = getTime(mCompetitiveTaskList.get(index)
				.getPublishtime());
		String stop = getTime(mCompetitiveTaskList.get(index).getStoptime());

		finishtime.setText("发单时间:" + publish);
		stoptime.setText("结束时间:" + stop);
		distance.setText("距离:" + mCompetitiveTaskList.get(index).getDistance()
				+ "公里");
		// Tapping the window opens the task screen with a ShowType that follows the status: 2→2,
		// 3→0, 6→6, 7→7, 8→8, 9→9. Status -1 only shows a toast, and other statuses do nothing.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The status is read again at click time, not captured when the view was built.
				String mStatus = mCompetitiveTaskList.get(index).getStatus();

				if (mStatus.equals("2")) {
					Intent intent = new Intent(getActivity(),
							CompetitiveTaskSettingActivity.class);
					intent.putExtra("ShowType", 2);
					intent.putExtra("CompetitiveTaskItem",
							(Serializable) mCompetitiveTaskList.get(index));
					startActivity(intent);
				} else if (mStatus.equals("3")) {
					Intent intent = new Intent(getActivity(),
							CompetitiveTaskSettingActivity.class);
					intent.putExtra("ShowType", 0);
					intent.putExtra("CompetitiveTaskItem",
							(Serializable) mCompetitiveTaskList.get(index));
					startActivity(intent);
				} else if (mStatus.equals("6")) {
					Intent intent = new Intent(getActivity(),
							CompetitiveTaskSettingActivity.class);
					intent.putExtra("ShowType", 6);
					intent.putExtra("CompetitiveTaskItem",
							(Serializable) mCompetitiveTaskList.get(index));
					startActivity(intent);

				} else if (mStatus.equals("7")) {
					Intent intent = new Intent(getActivity(),
							CompetitiveTaskSettingActivity.class);
					intent.putExtra("ShowType", 7);
					intent.putExtra("CompetitiveTaskItem",
							(Serializable) mCompetitiveTaskList.get(index));
					startActivity(intent);
				} else if (mStatus.equals("8")) {
					Intent intent = new Intent(getActivity(),
							CompetitiveTaskSettingActivity.class);
					intent.putExtra("ShowType", 8);
					intent.putExtra("CompetitiveTaskItem",
							(Serializable) mCompetitiveTaskList.get(index));
					startActivity(intent);
				} else if (mStatus.equals("9")) {
					Intent intent = new Intent(getActivity(),
							CompetitiveTaskSettingActivity.class);
					intent.putExtra("ShowType", 9);
					intent.putExtra("CompetitiveTaskItem",
							(Serializable) mCompetitiveTaskList.get(index));
					startActivity(intent);
				} else if (mStatus.equals("-1")) {
					Utils.ToastShort(getActivity(), "该单你已放弃");
				}

			}
		});
		return view;
	}

	/**
	 * 把返回的日期格式效果显示
	 * 
	 * @param time
	 * @return
	 */
	private String getTime(String time) {
		// Removes all spaces, then turns "T" into a space, and keeps characters 5 to 15. For
		// example, "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss" and then "MM-dd HH:mm". A
		// shorter string throws StringIndexOutOfBoundsException.
		String s = time.replace(" ", "").replace("T", " ");
		return s.substring(5, 16);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		// Forwards the fragment's lifecycle to the MapView, as the Baidu SDK requires.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Forces the map visible again before resuming it.
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Stops location updates before the map is torn down. mMapView is then nulled so that any late
	 * fix returns early at the listener's guard.
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	// 初始化绘画点
	public void initOverlay(List<CompetitiveTaskItem> mlist) {
		// Removes all previous markers and any open info window before drawing the new list.
		mBaiduMap.clear();
		OverlayOptions overlayOptions_marker = null;

		// The array is sized to the list and filled in list order, which keeps marker i matched to
		// task i for the click handler.
		mMarkerList = new Marker[mlist.size()];
		for (int i = 0; i < mlist.size(); i++) {
			// lbsx is parsed as latitude and lbsy as longitude, matching the order in which the
			// listener sends them. A non-numeric value throws NumberFormatException.
			LatLng latLngs = new LatLng(Double.parseDouble(mlist.get(i)
					.getLbsx()), Double.parseDouble(mlist.get(i).getLbsy()));

			overlayOptions_marker = null;

			String mStatus = mlist.get(i).getStatus();// 2 待领取，3 待抢单，6 待收画
			if (mStatus.equals("2")) {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(icon_lingqu);
			} else if (mStatus.equals("3")) {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(icon_qiang);
			} else if (mStatus.equals("6")) {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(icon_shouhua);
			} else if (mStatus.equals("7")) {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(icon_zhixing);
			} else if (mStatus.equals("8")) {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(icon_shenghe);
			} else if (mStatus.equals("9")) {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(icon_wanjie);
			} else if (mStatus.equals("-1")) {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(icon_shenghe);
			} else {
				overlayOptions_marker = new MarkerOptions().position(latLngs)
						.icon(bdA);
			}
			// addOverlay returns an Overlay; the cast to Marker holds because every option built
			// above is a MarkerOptions.
			mMarkerList[i] = (Marker) mBaiduMap.addOverlay(overlayOptions_marker);
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// A tap on empty map closes the info window and hides both action buttons.
		mBaiduMap.hideInfoWindow();
		mission_ling.setVisibility(View.GONE);
		mission_qiang.setVisibility(View.GONE);
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves POI taps unconsumed.
		return false;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so fixes that arrive then are ignored.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// The flag is cleared before the query, so the next 10-second fixes only move the dot
			// until the locate button sets it again.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

				// 根据经纬度查询附近的任务情况
				getCompetitiveTask(location.getLatitude() + "",
						location.getLongitude() + "", Status, Tasktype);

				// Saved so that filter changes in the popup can query the same position without
				// waiting for a new fix.
				App.getInstance().setLBS(location.getLatitude() + "",
						location.getLongitude() + "");

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 从Asset中读取配置文件
	 * 
	 * @param fileName
	 * @return
	 */
	public String getFromAssets(String fileName) {
		// Reads an asset as one string, joining lines with no separator, which is enough for
		// single-value JSON. Any error, such as a missing file, yields "".
		String text = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				text += line;
		} catch (Exception e) {
			e.printStackTrace();
			text = "";
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

	/**
	 * Sends the query, with a fixed distance of "80", and handles the reply. A non-empty list
	 * replaces mCompetitiveTaskList and redraws the markers. An empty reply falls back to the
	 * bundled m.txt sample, and errors show a toast.
	 */
	private void getCompetitiveTask(String x, String y, String status,
			String tasktype) {

		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setLbsx(x);
		mModel.setLbsy(y);
		mModel.setTasktype(tasktype);
		mModel.setStatus(status);
		mModel.setDistance("80");

		// The parameters go to the server as a JSON string built by Gson from MissionParams.
		HttpUtil.get(Config.ServerIP + "getCompetitiveTask.do?SYS_TYPE=ANDROID",
				new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(getActivity(),
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								Log.e("获取到的点位数据", response.toString());
								super.onSuccess(response);
								try {
									// A reply without retcode is ignored, leaving the current
									// markers in place.
									if (!response.isNull("retcode")) {
										String code = response
												.getString("retcode");

										// Only "-1" counts as failure; any other retcode is parsed
										// as a result.
										if (!code.equals("-1")) { // 成功状态
											Gson gson = new Gson();
											CompetitiveTask mCompetitiveTask = gson
													.fromJson(
															response.getString("result"),
															new TypeToken<CompetitiveTask>() {
															}.getType());
											// Only a non-empty list replaces the current one, so
											// an empty server reply never clears the markers by
											// itself.
											if (mCompetitiveTask != null
													&& mCompetitiveTask
															.getList() != null
													&& mCompetitiveTask
															.getList()
															.size() > 0) {
												mCompetitiveTaskList = mCompetitiveTask
														.getList();
												initOverlay(mCompetitiveTaskList);
											} else {
												Utils.ToastLong(getActivity(),
														"没有查询到相关数据");
												// m.txt must hold the same envelope as the server,
												// with a "result" field. Unlike the server path, an
												// empty list is accepted here and clears the map.
												String text = getFromAssets("m.txt");
												if (!TextUtils.isEmpty(text)) {
													try {
														JSONObject response2 = new JSONObject(
																text);
														mCompetitiveTask = gson
																.fromJson(
																		response2
																				.getString("result"),
																		new TypeToken<CompetitiveTask>() {
																		}
																				.getType());
														if (mCompetitiveTask != null
																&& mCompetitiveTask
																		.getList() != null) {
															mCompetitiveTaskList = mCompetitiveTask
																	.getList();
															initOverlay(mCompetitiveTaskList);
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										} else {
											// With retcode -1, the server's message field is shown
											// as the error text.
											Utils.ToastLong(
													getActivity(),
													response.getString("message"));
										}
									}
								} catch (JSONException e) {
									// Raised when "result" or "message" is missing or a field is
									// not the expected type; the map keeps its previous markers.
									Utils.ToastShort(
											getActivity(),
											"数据异常请稍后重试"
													.toString());
								}
							}

							@Override
							public void onFailure(String status, String result) {
								super.onFailure(status, result);
							}
						}));
	}

}
