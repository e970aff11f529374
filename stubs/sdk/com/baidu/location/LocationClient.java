// Stand-in for the Baidu location SDK's LocationClient: while started, delivers fixes from the
// settings "dosing.lat" / "dosing.lng" (system properties) to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final float RADIUS = 30f;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mFix = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			BDLocation location = new BDLocation(
					Double.parseDouble(System.getProperty("dosing.lat", "31.2304")),
					Double.parseDouble(System.getProperty("dosing.lng", "121.4737")), RADIUS);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/** The first fix follows at once, the next ones every scan span. */
	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mFix);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mFix);
	}

	public boolean isStarted() {
		return mStarted;
	}
}
