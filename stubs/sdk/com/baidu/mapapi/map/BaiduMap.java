// Stand-in for the Baidu map SDK's BaiduMap: keeps the status, markers, info window, listeners and
// location data the app gives it, draws nothing; the info window's view sits on the MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	private final MapView mMapView;
	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private LatLng mTarget;
	private float mZoom = 12f;
	private Point mTargetScreen;
	private InfoWindow mInfoWindow;
	private OnMapClickListener mOnMapClickListener;
	private OnMarkerClickListener mOnMarkerClickListener;
	private boolean mMyLocationEnabled;
	private MyLocationData mMyLocationData;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			mTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		if (update.targetScreen != null) {
			mTargetScreen = update.targetScreen;
		}
	}

	/** Nothing is drawn, so the change takes effect at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Until a screen point is set, the centre is drawn at the middle of the map view. */
	public MapStatus getMapStatus() {
		Point screen = mTargetScreen != null ? mTargetScreen
				: new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
		return new MapStatus(mTarget, mZoom, screen);
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	/** Options left null (a status the caller has no icon for) add nothing. */
	public Marker addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Marker marker = options.newOverlay();
		synchronized (mMarkers) {
			mMarkers.add(marker);
		}
		return marker;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		synchronized (mMarkers) {
			mMarkers.clear();
		}
		hideInfoWindow();
	}

	public List<Marker> getMarkers() {
		synchronized (mMarkers) {
			return new ArrayList<Marker>(mMarkers);
		}
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		mInfoWindow = infoWindow;
		mMapView.addView(infoWindow.getView(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hideInfoWindow() {
		if (mInfoWindow != null) {
			mMapView.removeView(mInfoWindow.getView());
			mInfoWindow = null;
		}
	}

	public InfoWindow getInfoWindow() {
		return mInfoWindow;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	/** What a tap on the marker does: hands it to the marker listener. */
	public boolean performMarkerClick(Marker marker) {
		return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
	}

	/** What a tap on bare map does: hands the point to the map listener. */
	public void performMapClick(LatLng latLng) {
		if (mOnMapClickListener != null) {
			mOnMapClickListener.onMapClick(latLng);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
	}

	public MyLocationData getMyLocationData() {
		return mMyLocationData;
	}
}
