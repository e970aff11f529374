package com.dalreria.dosing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dalreria.dosing.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片按比例压缩 before upload.
 */
public class ImageCompress {

	/** 长边最大像素 */
	private static final int MAX_SIDE = 1280;

	/**
	 * Scales the image at a file Uri down by powers of two until its longer side is at most
	 * MAX_SIDE and writes it as a JPEG into the cache folder compress/, under the original name.
	 * The original file is left as it is.
	 */
	public static File scal(Uri fileUri) {
		String path = fileUri.getPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		File dir = new File(App.getInstance().getCacheDir(), "compress");
		dir.mkdirs();
		File outputFile = new File(dir, new File(path).getName());
		try {
			FileOutputStream fos = new FileOutputStream(outputFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		bitmap.recycle();
		return outputFile;
	}
}
