// Stand-in for the Baidu map SDK's UiSettings: keeps the gesture switches of a map that takes no
// gestures.
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean mRotateGesturesEnabled = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		mRotateGesturesEnabled = enabled;
	}
}
