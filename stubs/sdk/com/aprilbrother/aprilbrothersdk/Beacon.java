// Stand-in for the AprilBrother beacon SDK's Beacon: one iBeacon heard in a ranging cycle.
package com.aprilbrother.aprilbrothersdk;

public class Beacon {
	private final String mName;
	private final String mProximityUUID;
	private final int mMajor;
	private final int mMinor;
	private final int mRssi;

	Beacon(String name, String proximityUUID, int major, int minor, int rssi) {
		mName = name;
		mProximityUUID = proximityUUID;
		mMajor = major;
		mMinor = minor;
		mRssi = rssi;
	}

	public String getName() {
		return mName;
	}

	public String getProximityUUID() {
		return mProximityUUID;
	}

	public int getMajor() {
		return mMajor;
	}

	public int getMinor() {
		return mMinor;
	}

	/** Signal strength in dBm: the nearer, the higher (less negative). */
	public int getRssi() {
		return mRssi;
	}
}
