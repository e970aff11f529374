/*
 * Shows nearby projects as markers on a Baidu map centred on the device location. The view is
 * built once and cached, and the location client then reports fixes periodically. Each fix that
 * arrives while the map exists moves the location dot, but only the first fix, or the next one
 * after a tap on locationTextView, recentres the map and calls getProject. A successful reply
 * replaces mProjectList, and initOverlay draws one marker per item, so a marker and its project
 * share an index. A marker tap shows an info window for that item, and tapping the window opens
 * ProjectDetailsActivity with it.
 */
package com.dalreria.dosing.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.ProjectDetailsActivity;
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

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目投标
 */
@SuppressLint("InflateParams")
public class TabFragmentProject extends Fragment implements OnMapClickListener {

	private View rootView;
	private LayoutInflater meInflater;
	private MainMissonWindow missionWindow;
	private List<CompetitiveTaskItem> mProjectList;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		Utils.s=true;
		if (rootView == null) { 
			//获得布局填充器LayoutInflater
			meInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			rootView = inflater.inflate(R.layout.fragment_tab_two, container,false);
			
			locationTextView = (TextView) rootView.findViewById(R.id.locationTextView);
			setingTextView = (TextView) rootView.findViewById(R.id.setingTextView);
			scanImageView = (ImageView) rootView.findViewById(R.id.scanImageView);
			
			mMapView = (MapView) rootView.findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
			mBaiduMap.setMapStatus(msu);
			
			//地图点击监听
			mBaiduMap.setOnMapClickListener(this);
			//标记监听
			mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Finds the tapped marker by identity in mMarkerList; its index is also the
					// project's index in mProjectList because initOverlay builds both from the
					// same list in the same order. A marker that is not found falls back to index
					// 0.
					int index = 0;
					for (int i = 0; i < mMarkerList.length; i++) {
						if(marker == mMarkerList[i]){
							index = i;
							break;
						}
					}
					mInfoWindow = new InfoWindow(getInfoWindoView(index),marker.getPosition(), -97);
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Returning true marks the tap as handled.
					return true;
				}
			});
			
			locationTextView.setOnClickListener(new  OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// Makes the next location callback recentre the map and fetch projects again.
					isFirstLoc = true;
				}
			});
			setingTextView.setOnClickListener(new  OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), SetingActivity.class); 
					startActivity(intent);
				}
			});
			scanImageView.setOnClickListener(new  OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), CaptureActivity.class); 
					startActivity(intent);
					
				}
			});
			// 开启定位图层
			mBaiduMap.setMyLocationEnabled(true);
			// 定位初始化
			mLocClient = new LocationClient(getActivity());
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a new fix every 80000 ms, i.e. every 80 seconds, once the client is
			// started.
			option.setScanSpan(80000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
		
		// A cached view may still be attached to the previous container, and Android will not add
		// a View that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		
		
		return rootView;
	}
	
	/**
	 * Markers in the order of mProjectList; null until initOverlay first runs.
	 */
	private Marker[] mMarkerList;
	
	
	/**
	 * @param pp 标记点index
	 * @return
	 */
	private View getInfoWindoView(final int pp){
		// Builds the info window content for the project at pp, which must be a valid index into
		// mProjectList.
		View view = meInflater.inflate(R.layout.map_pro_item, null ,false);
		TextView taskname = (TextView) view.findViewById(R.id.taskname);
		TextView taskaddress = (TextView) view.findViewById(R.id.taskaddress);
		taskname.setText("名称:"+mProjectList.get(pp).getBuildingname());
		taskaddress.setText("地址:"+mProjectList.get(pp).getTaskaddress());
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class); 
				// The cast needs CompetitiveTaskItem to be Serializable, otherwise it throws
				// ClassCastException when the window is tapped.
				intent.putExtra("ProjectListItem",(Serializable)mProjectList.get(pp));
                startActivity(intent);
			}
 		});
		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Keeps the MapView in step with the fragment's lifecycle.
	 */
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		Utils.s=true;
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Stops location updates before destroying the map; nulling mMapView lets onReceiveLocation
	 * drop any fix that still arrives.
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

	// 定位
	private  TextView locationTextView ;
	private TextView setingTextView; 
	private ImageView scanImageView;
	// 地图相关
	MapView mMapView;
	BaiduMap mBaiduMap;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	boolean isFirstLoc = true;// 是否首次定位
	private InfoWindow mInfoWindow; 

	/**
	 * Registered with mLocClient in onCreateView, which then calls it with each fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null){
				return;
			}
			// Accuracy and position come from the fix, while the direction stays at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix after creation, or after a location tap, moves the camera and
			// loads projects; later fixes just move the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				LatLng ly = new LatLng(location.getLatitude(), location.getLongitude());
				// Animates the camera to the fix at the current zoom, which starts at 16.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				MapStatusUpdateFactory.newLatLng(ly);
				mBaiduMap.animateMapStatus(u);
				getProject(location);
				
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	@Override
	public void onMapClick(LatLng arg0) {
		 // Any tap on the map closes the open info window.
		 mBaiduMap.hideInfoWindow();
	}
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Leaves point-of-interest taps unhandled.
		return false;
	}
	
	/**
	 * 获取周边信息
	 * */
	private void getProject(BDLocation location){
		// Latitude goes into Lbsx and longitude into Lbsy, the same order initOverlay reads them
		// back, both as decimal strings made by string concatenation.
		MissionParams mModel = new MissionParams();
		mModel.setLbsx(location.getLatitude() + "");
		mModel.setLbsy(location.getLongitude() +"");
		String urlString = Config.ServerIP
				+ "getProject.do"
				+ "?SYS_TYPE=" + "ANDROID";
		HttpUtil.get(urlString, new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
				getActivity(), new LoadDatahandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// The project list arrives as a JSON string under "result" and is
							// parsed into a CompetitiveTask.
							CompetitiveTask mCompetitiveTask = new Gson().fromJson(
									response.getString("result"), new TypeToken<CompetitiveTask>() {
									}.getType());
							// A null or empty list leaves the previous markers and mProjectList in
							// place and only shows a toast saying no data was found.
							if (mCompetitiveTask != null
									&& mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size() > 0) {
								mProjectList = mCompetitiveTask.getList();
								initOverlay(mProjectList);
							} else {
								Utils.ToastLong(
										getActivity(),
										"没有查询到相关数据");
							}
						} catch (JSONException e) {
							// 解析异常
							Utils.ToastShort(
									getActivity(),
									("数据异常请稍后重试").toString());
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}
				}));
	}
	
	BitmapDescriptor mCurrentMarker;
	/**
	 * One shared icon for every project marker.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
	/**
	 * 添加图层
	 */
	public void initOverlay(List<CompetitiveTaskItem> mlist) {
		// Clears all overlays first, so markers from an earlier fetch disappear, then sizes the
		// marker array to the new list.
		mBaiduMap.clear();
		mMarkerList = new Marker[mlist.size()];
		for (int i = 0; i < mlist.size(); i++) {
			// Double.parseDouble throws NumberFormatException on a non-numeric coordinate and
			// NullPointerException on a null one, which stops the loop partway.
			LatLng latLngs = new LatLng(Double.parseDouble(mlist.get(i).getLbsx()),
					Double.parseDouble(mlist.get(i).getLbsy()));
			// 定制Marker图标
			OverlayOptions overlayOptions_marker = new MarkerOptions()
					.position(latLngs).icon(bdA);
			// 在地图上添加Marker，并显示
			mMarkerList[i] = (Marker) mBaiduMap.addOverlay(overlayOptions_marker);
		}
	}

}
