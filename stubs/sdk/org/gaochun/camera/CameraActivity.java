// Stand-in for the org.gaochun task camera: takes one photo (a small solid-colour JPEG) into the
// task's folder under the name the app's photo readers look for, then returns RESULT_OK.
package org.gaochun.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.dalreria.dosing.utils.UtilFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends Activity {
	private static final String TAG = "CameraActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The folder is <type folder>/<yyyyMMdd><Task_Path>, and the name <kind>_<Task_Id>_<yyyyMMddHHmmss>.jpg.
		String type = getIntent().getStringExtra("Task_Type");
		String id = getIntent().getStringExtra("Task_Id");
		Date now = new Date();
		File dir = new File(UtilFile.getFilePath(Integer.valueOf(type),
				new SimpleDateFormat("yyyyMMdd").format(now) + getIntent().getStringExtra("Task_Path")));
		dir.mkdirs();
		File photo = new File(dir, kind(type, dir, id) + "_" + id + "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(now) + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(90, 140, 200));
		try {
			FileOutputStream out = new FileOutputStream(photo);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			Log.i(TAG, "photo " + photo.getAbsolutePath());
			setResult(RESULT_OK);
		} catch (IOException e) {
			Log.e(TAG, "photo not written", e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * 巡查 XC, 维修 WX, 众包 ZB; a 上画 task takes the 下刊 photo (XK) first, then 上刊 (SK).
	 */
	private static String kind(String type, File dir, String id) {
		if ("2".equals(type)) {
			return "XC";
		} else if ("3".equals(type)) {
			return "WX";
		} else if ("4".equals(type)) {
			return "ZB";
		}
		String[] names = dir.list();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].startsWith("XK_" + id + "_")) {
				return "SK";
			}
		}
		return "XK";
	}
}
