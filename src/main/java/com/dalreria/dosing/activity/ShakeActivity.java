/*
 * Listens to the accelerometer while this screen is in the foreground, and when any axis reads
 * above the threshold it stops listening and opens BeaconActivity. It passes "Project" or
 * "Mission" there, chosen from its own boolean "Type" extra. onCreate must run first, because
 * onResume uses the sensor manager fetched there. onResume registers the listener and onPause
 * removes it, so readings arrive only between them.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;

/**
 * 摇一摇: a shake of the phone opens BeaconActivity for the tab it came from (Type true: the
 * project tab).
 */
public class ShakeActivity extends Activity implements SensorEventListener {
	/* An acceleration above this on any axis counts as a shake */
	private static final float SHAKE_THRESHOLD = 17;
	private NavigationBar mNavBar;
	private SensorManager mSensorManager;
	private boolean isProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		// A missing extra counts as true, so a shake then opens the project search.
		isProject = getIntent().getBooleanExtra("Type", true);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("摇一摇");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				if (button == 1) {
					finish();
				}
			}
		});
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on every resume re-arms detection when the user comes back from
		// BeaconActivity, since the listener was removed before that screen opened.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		for (float value : event.values) {
			// Readings are in m/s² and include gravity (about 9.8 at rest), so a phone lying still
			// stays below 17, while a jolt such as y = 18.2 passes.
			if (Math.abs(value) > SHAKE_THRESHOLD) {
				// Unregistering before starting the activity keeps further readings in this burst
				// from launching more BeaconActivity screens.
				mSensorManager.unregisterListener(this);
				Intent intent = new Intent(this, BeaconActivity.class);
				intent.putExtra("Type", isProject ? "Project" : "Mission");
				startActivity(intent);
				return;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
