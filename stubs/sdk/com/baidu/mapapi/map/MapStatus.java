// Stand-in for the Baidu map SDK's MapStatus: the map's centre, zoom level and the screen point the
// centre is drawn at.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final Point targetScreen;

	MapStatus(LatLng target, float zoom, Point targetScreen) {
		this.target = target;
		this.zoom = zoom;
		this.targetScreen = targetScreen;
	}

	/** Builds a status from the parts set; a part left unset keeps the map's current value. */
	public static final class Builder {
		private LatLng mTarget;
		private Point mTargetScreen;

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		public Builder targetScreen(Point targetScreen) {
			mTargetScreen = targetScreen;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(mTarget, Float.NaN, mTargetScreen);
		}
	}
}
