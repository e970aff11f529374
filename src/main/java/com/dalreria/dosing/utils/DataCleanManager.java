/*
 * Measures and empties the app's internal cache folder and, only while external storage is
 * mounted, the external cache folder as well. getTotalCacheSize sums file lengths recursively and
 * formats the total; clearAllCache empties the same folders. mAdList is a static, shared, mutable
 * list that nothing here touches, so clearing the cache leaves it as it is.
 */
package com.dalreria.dosing.utils;

import android.content.Context;
import android.os.Environment;

import com.dalreria.dosing.model.CompetitiveTaskItem;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存: the app's cache folders (internal and external), and the cached tasks the screens share
 * while offline.
 */
public class DataCleanManager {

	/** 断网时可用的缓存任务 */
	public static List<CompetitiveTaskItem> mAdList = new ArrayList<CompetitiveTaskItem>();

	/**
	 * @return e.g. "0K", "12.50KB", "3.20MB"
	 */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir can return null when storage is unavailable; getFolderSize also
		// counts a null folder as 0.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * Deletes what the folder holds; the folder itself stays.
	 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error, which ends the walk quietly.
		if (files == null) {
			return;
		}
		// Subfolders are emptied before their own delete, because File.delete fails on a folder
		// that still holds files; failed deletes are ignored.
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDir(file);
			}
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * Example: 1536 bytes gives 1.5 KB, shown as "1.50KB"; 5242880 bytes gives 5 MB, shown as
	 * "5.00MB"; anything under 1024 bytes gives "0K".
	 */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
