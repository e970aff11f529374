// Stand-in for the AprilBrother beacon SDK's BeaconManager: while ranging, reports the beacons of
// the setting "dosing.beacons" (system property "uuid,major,minor,rssi;...") every cycle.
package com.aprilbrother.aprilbrothersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.aprilbrother.aprilbrothersdk.utils.AprilL;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranging reads beacons from the system property dosing.beacons ("uuid,major,minor,rssi" entries
 * split by ";") rather than scanning Bluetooth LE, and reports each ranged region's matches every
 * second on the main looper; the monitoring listener is kept but never called.
 */
public class BeaconManager {
	private static final long CYCLE = 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Region> mRanged = new ArrayList<Region>();
	private RangingListener mRangingListener;
	private MonitoringListener mMonitoringListener;

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface MonitoringListener {
		void onEnteredRegion(Region region, List<Beacon> beacons);

		void onExitedRegion(Region region);
	}

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			List<Beacon> heard = heardBeacons();
			for (Region region : new ArrayList<Region>(mRanged)) {
				List<Beacon> found = new ArrayList<Beacon>();
				for (Beacon beacon : heard) {
					if (region.matches(beacon)) {
						found.add(beacon);
					}
				}
				AprilL.d("ranged " + found.size() + " beacons");
				mRangingListener.onBeaconsDiscovered(region, found);
			}
			if (!mRanged.isEmpty()) {
				mHandler.postDelayed(this, CYCLE);
			}
		}
	};

	public BeaconManager(Context context) {
	}

	private static List<Beacon> heardBeacons() {
		List<Beacon> beacons = new ArrayList<Beacon>();
		for (String entry : System.getProperty("dosing.beacons", "").split(";")) {
			if (entry.trim().length() == 0) {
				continue;
			}
			String[] parts = entry.split(",");
			beacons.add(new Beacon("AprilBeacon", parts[0].trim(), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim())));
		}
		return beacons;
	}

	/** The device has Bluetooth LE and it is on. */
	public boolean hasBluetooth() {
		// Always true here, whatever the device has.
		return true;
	}

	public boolean isBluetoothEnabled() {
		return true;
	}

	public void setRangingListener(RangingListener listener) {
		mRangingListener = listener;
	}

	public void setMonitoringListener(MonitoringListener listener) {
		mMonitoringListener = listener;
	}

	/** The scanning service is ready on the next pass of the main looper. */
	public void connect(final ServiceReadyCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onServiceReady();
			}
		});
	}

	/** The first report comes after one full cycle. */
	public void startRanging(Region region) throws RemoteException {
		if (mRanged.contains(region)) {
			return;
		}
		mRanged.add(region);
		if (mRanged.size() == 1) {
			mHandler.postDelayed(mCycle, CYCLE);
		}
	}

	public void stopRanging(Region region) throws RemoteException {
		mRanged.remove(region);
		if (mRanged.isEmpty()) {
			mHandler.removeCallbacks(mCycle);
		}
	}

	public void disconnect() {
		mRanged.clear();
		mHandler.removeCallbacks(mCycle);
	}
}
