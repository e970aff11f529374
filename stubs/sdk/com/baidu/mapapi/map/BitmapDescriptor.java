// Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the drawable resource of a marker icon,
// draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	/** The drawable resource the icon was made from, so markers can be told apart. */
	public int getResourceId() {
		return mResourceId;
	}
}
