// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status. A null part (NaN
// for the zoom) leaves that part of the status as it is.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final Point targetScreen;

	MapStatusUpdate(LatLng target, float zoom, Point targetScreen) {
		this.target = target;
		this.zoom = zoom;
		this.targetScreen = targetScreen;
	}
}
