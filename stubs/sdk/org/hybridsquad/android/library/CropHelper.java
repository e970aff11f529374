// Stand-in for the org.hybridsquad photo cropper's CropHelper: builds the camera intent and hands
// the taken or picked image back to the CropHandler as a file Uri in its cache folder.
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {
	/** Request codes: the app starts its gallery pick with 127 and the camera with 128. */
	private static final int REQUEST_PICK = 127;
	private static final int REQUEST_CAMERA = 128;

	static File sCacheDir;

	/** The camera writes its photo to the params' cache file. */
	public static Intent buildCameraIntent(CropParams params) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		return intent;
	}

	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onCancel();
			return;
		}
		CropParams params = handler.getCropParams();
		File file = new File(params.uri.getPath());
		if (requestCode == REQUEST_PICK) {
			if (data == null || data.getData() == null) {
				handler.onFailed("没有选择图片");
				return;
			}
			try {
				copy(params, data.getData(), file);
			} catch (IOException e) {
				handler.onFailed(e.getMessage());
				return;
			}
		}
		if (!file.isFile()) {
			handler.onFailed("没有得到图片");
			return;
		}
		handler.onPhotoCropped(params.uri);
	}

	/** Copies the picked image into the cache file. */
	private static void copy(CropParams params, Uri from, File to) throws IOException {
		InputStream in = "file".equals(from.getScheme()) ? new FileInputStream(from.getPath())
				: params.context.getContentResolver().openInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/** Deletes the cached photos. */
	public static void clearCacheDir() {
		File[] files = sCacheDir == null ? null : sCacheDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}
}
