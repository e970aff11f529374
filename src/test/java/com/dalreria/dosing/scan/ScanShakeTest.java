/*
 * Drives the code scanner and the shake-to-find-beacons screen with Robolectric shadows. Synthetic
 * camera preview frames go to CaptureActivity, and synthetic accelerometer events go to
 * ShakeActivity. Each test then follows the intent the screen starts into the listing screen and
 * checks its rows and the next screen it opens. startScanner has to run before any preview frame
 * is fed, because it starts the preview and hands back the camera the frames go through. The shake
 * test sets the dosing.beacons system property, and the @After hook clears it.
 */
package com.dalreria.dosing.scan;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.BeaconActivity;
import com.dalreria.dosing.activity.MainPointDetailsActivity;
import com.dalreria.dosing.activity.ScanDetailsActivity;
import com.dalreria.dosing.activity.ShakeActivity;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.gaochun.camera.CameraActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanShakeTest extends AppTestBase {
	/**
	 * Beacon identifier repeated in each entry of the dosing.beacons property built in the shake
	 * test.
	 */
	private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

	@After
	public void noBeacons() {
		// System properties are JVM-wide and outlive a single test, so a beacon list left set here
		// would carry into every later test.
		System.clearProperty("dosing.beacons");
	}

	/** Opens the scanner with its preview running and returns its camera. */
	private static Camera startScanner(CaptureActivity capture) {
		// Robolectric's fake surface holder only records its callbacks, so the test calls
		// surfaceCreated on each one itself; afterwards the camera held in mCamera must already be
		// previewing.
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// mCamera is private, so it is read by reflection; frames can only be injected through
		// this camera's shadow.
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		return camera;
	}

	/** An NV21 preview frame showing the QR code of text on white, or only white when text is null. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		// Sized from the camera's own preview size, so the frame matches what the preview callback
		// expects.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is a full-resolution luma plane followed by interleaved chroma at a quarter of the
		// pixels, so 1.5 bytes per pixel: a 640x480 preview would need 307200 + 153600 = 460800
		// bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the image has no colour; the luma bytes are overwritten below.
		Arrays.fill(nv21, (byte) 128);
		// The QR code is scaled to the whole preview size; with null text no matrix is built and
		// every pixel becomes white.
		BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the first width*height bytes (the luma plane) are written: a set module
				// becomes 0 (black) and everything else 255 (white); BitMatrix.get takes the
				// column first, then the row.
				nv21[y * size.width + x] = qr != null && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	/**
	 * Opens the scanner with the given Type extra, shows it a blank frame, then a frame holding
	 * code, and returns the activity so callers can read the intent it started.
	 */
	private static CaptureActivity scan(boolean project, String code) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
		intent.putExtra("Type", project);
		CaptureActivity capture = open(CaptureActivity.class, intent).get();
		Camera camera = startScanner(capture);
		// A frame with nothing to decode must neither start a screen nor close the scanner, so a
		// later decode is known to come from the code frame.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(camera, code));
		// Decoding the code frame is what makes the scanner finish.
		assertTrue(capture.isFinishing());
		return capture;
	}

	@Test
	public void scannedPointOpensItsProjectListing() throws Exception {
		// With Type true, scanning the point code leads to the point listing screen.
		Intent next = shadowOf(scan(true, "DM10101")).getNextStartedActivity();
		assertEquals(ScanDetailsActivity.class.getName(), next.getComponent().getClassName());
		ScanDetailsActivity details = open(ScanDetailsActivity.class, next).get();
		ListView list = details.findViewById(R.id.scanlistview);
		waitFor("point listed", () -> list.getAdapter().getCount() == 1);
		TextView place = list.getAdapter().getView(0, null, list).findViewById(R.id.placeTextView);
		// The place cell holds two lines joined by a newline.
		assertEquals("静安中心大厦\nA座1单元1号梯(左框)", place.getText().toString());
		// The clicked row opens the point's detail screen, and the item it passes has tfid F10101
		// for the scanned code DM10101.
		list.performItemClick(null, 0, 0);
		Intent point = shadowOf(details).getNextStartedActivity();
		assertEquals(MainPointDetailsActivity.class.getName(), point.getComponent().getClassName());
		assertEquals("F10101", ((TaskFramediaItem) point.getSerializableExtra("ProjectListItem")).getTfid());
	}

	@Test
	public void scannedPointOnTaskTabOpensCameraForMyTask() throws Exception {
		// The task-tab path lists the logged-in member's task point, so it needs a login first.
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		ScanDetailsActivity details = open(ScanDetailsActivity.class, shadowOf(scan(false, "DM10101")).getNextStartedActivity()).get();
		ListView list = details.findViewById(R.id.scanlistview);
		waitFor("task point listed", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent camera = shadowOf(details).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		// Task_Id and the slash-delimited Task_Path, with its leading and trailing slashes, both
		// come from the task the scanned point belongs to.
		assertEquals("30601", camera.getStringExtra("Task_Id"));
		assertEquals("/静安中心大厦-上画/A座/1单元/1号梯/左框/", camera.getStringExtra("Task_Path"));
	}

	@Test
	public void shakeListsPointsOfStrongerBeaconFirst() {
		// Two ';'-separated entries of four comma-separated fields; the last field is -80 for
		// 10301 and -50 for 10101, and the asserts below expect 10101's point first, so -50 ranks
		// as the stronger beacon.
		System.setProperty("dosing.beacons", UUID + ",1,10301,-80;" + UUID + ",1,10101,-50");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The shadow sensor manager starts with no sensors, so an accelerometer is added before
		// ShakeActivity opens and registers its listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShakeActivity shake = open(ShakeActivity.class, null).get();
		// A reading close to resting (gravity on z, small x) must not count as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0.5f, 0f, 9.8f }).build());
		assertNull(shadowOf(shake).getNextStartedActivity());
		// A large jump on x, with y also changed, counts as a shake and starts the beacon screen.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 19f, 3f, 9.8f }).build());
		Intent next = shadowOf(shake).getNextStartedActivity();
		assertEquals(BeaconActivity.class.getName(), next.getComponent().getClassName());
		BeaconActivity beacons = open(BeaconActivity.class, next).get();
		// Advances the main looper by one second so work the beacon screen posts with a delay runs
		// before the list is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView list = beacons.findViewById(R.id.lv);
		waitFor("points listed", () -> list.getAdapter().getCount() == 2);
		// Point F10101 belongs to minor 10101 (signal -50) and comes before F10301 (minor 10301,
		// signal -80).
		assertEquals("F10101", ((TaskFramediaItem) list.getAdapter().getItem(0)).getTfid());
		assertEquals("F10301", ((TaskFramediaItem) list.getAdapter().getItem(1)).getTfid());
	}
}
