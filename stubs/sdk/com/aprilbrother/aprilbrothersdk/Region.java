// Stand-in for the AprilBrother beacon SDK's Region: which beacons to range; a null part matches
// any value.
package com.aprilbrother.aprilbrothersdk;

public class Region {
	private final String mIdentifier;
	private final String mProximityUUID;
	private final Integer mMajor;
	private final Integer mMinor;

	public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
		mIdentifier = identifier;
		mProximityUUID = proximityUUID;
		mMajor = major;
		mMinor = minor;
	}

	boolean matches(Beacon beacon) {
		return (mProximityUUID == null || mProximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
				&& (mMajor == null || mMajor == beacon.getMajor())
				&& (mMinor == null || mMinor == beacon.getMinor());
	}
}
