/*
 * Opens the camera in onResume, starts its preview once the SurfaceView's surface exists, and
 * tries to decode a QR code from every preview frame; the first success hands the text to
 * ScanDetailsActivity and closes this screen. onPause detaches the callback and releases the
 * camera, so each resume opens it afresh.
 */
package com.dalreria.dosing.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.ScanDetailsActivity;
import com.dalreria.dosing.widgets.NavigationBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: reads a frame point's QR code from the camera preview and opens ScanDetailsActivity with
 * it. Type true (or none): the project tab, else the task tab.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private NavigationBar mNavBar;
	private Camera mCamera;
	private boolean isProject;
	private final QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		isProject = getIntent().getBooleanExtra("Type", true);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle("扫一扫");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				if (button == 1) {
					finish();
				}
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
		mCamera.setPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is cleared before stopping and releasing, so no frame reaches
		// onPreviewFrame for a camera that is already released.
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Needs mCamera from onResume; an IOException here only leaves the preview blank,
			// since it is printed and not retried.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The default NV21 preview format starts with the luminance plane that this source reads;
		// the whole frame is scanned with no crop, and false means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Cleared at once so frames already queued cannot decode again and open a second
			// details screen.
			camera.setPreviewCallback(null);
			Intent intent = new Intent(this, ScanDetailsActivity.class);
			intent.putExtra("CaptureId", result.getText());
			intent.putExtra("Type", isProject ? "Project" : "Mission");
			startActivity(intent);
			finish();
		} catch (ReaderException e) {
			// No code in this frame: wait for the next one.
		} finally {
			// Runs after both success and failure, clearing the reader's state before the next
			// frame.
			mReader.reset();
		}
	}
}
