// Stand-in for the Baidu map SDK's MapView: a plain frame holding a BaiduMap; it draws no map,
// only the info window's view the app hands to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private BaiduMap mBaiduMap;
	private boolean mZoomControlsShown = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		if (mBaiduMap == null) {
			mBaiduMap = new BaiduMap(this);
		}
		return mBaiduMap;
	}

	/** There are no zoom controls to draw; the choice is kept. */
	public void showZoomControls(boolean show) {
		mZoomControlsShown = show;
	}

	// Rendering would pause, resume and stop here; a plain view has none.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
