package com.dalreria.dosing;

import com.aprilbrother.aprilbrothersdk.Beacon;

import java.util.Comparator;

/**
 * Orders beacons by signal, the strongest (highest RSSI) first.
 */
public class ComparatorBeaconByRssi implements Comparator<Beacon> {

	@Override
	public int compare(Beacon lhs, Beacon rhs) {
		return rhs.getRssi() - lhs.getRssi();
	}
}
