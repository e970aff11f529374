/*
 * Builds per-user folder paths under external storage and lists or deletes the files in them.
 * getType turns a numeric type into a path segment under /DSSH/<user id>/, and each listing method
 * joins the external storage root, that segment and the caller's prefix. Some methods return bare
 * names, others absolute paths or File objects. getListFiles flattens a directory tree
 * recursively, and the walking methods use it for nested folders. A missing base folder gives an
 * empty list in every listing method.
 */
package com.dalreria.dosing.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.dalreria.dosing.App;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UtilFile {
	/**
	 * 获取路径
	 * @param type  1:拍照  2：巡检 3：检查
	 * @return
	 */
	public static String getType(int type){
		// The user id is read on every call, so paths follow whichever user App reports at that
		// moment; a null id becomes the text "null" in the path.
		String uid = App.getInstance().getUserId_2();
		String path ="/DSSH/"+ uid+"/Camera/";
		// Any type other than 2 or 3 keeps the Camera default. Example: type 2 with user id u1
		// gives "/DSSH/u1/XunJian/"; the leading and trailing slashes let callers append it
		// straight to the storage root and then a name.
		switch (type) {
		case 1:
			path = "/DSSH/"+ uid+"/Camera/";
			break;
		case 2:
			path = "/DSSH/"+ uid+"/XunJian/";
			break;
		case 3:
			path = "/DSSH/"+ uid+"/JianCha/";
			break;
		}
		return path ;
	}
	
	
	/**
	 * @param type  1:拍照  2：巡检 3：检查
	 * @param prefix //不包含父文件夹路径
	 * @return
	 */
	public static List<String> getFileNameList(int type, String prefix) {
		List<String> lit = new ArrayList<String>();
		File sdCard = Environment.getExternalStorageDirectory();
		String dirPath = "";
		// A null or empty prefix lists the type folder itself; otherwise prefix is treated as one
		// folder level and gets its separator added here.
		if (!TextUtils.isEmpty(prefix)) {
			dirPath = prefix + "/";
		}
		File file = new File(sdCard.getAbsolutePath() + getType(type)+ dirPath);
		// listFiles returns null when the path is not a readable directory, so a missing folder
		// gives an empty list instead of failing.
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				// 判断是否为文件夹
				if (subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
						lit.add(filename);
				}
			}
		}
		return lit;
	}
	/**
	 * @param type  1:拍照  2：巡检 3：检查
	 * @param prefix //不包含父文件夹路径
	 * @return
	 */
	public static List<String> getFileNameList(int type, String prefix,String prefixString) {
		List<String> lit = new ArrayList<String>();
		File sdCard = Environment.getExternalStorageDirectory();
		String dirPath = "";
		if (!TextUtils.isEmpty(prefix)) {
			dirPath = prefix + "/";
		}
		File file = new File(sdCard.getAbsolutePath() + getType(type)+ dirPath);
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				// 判断是否为文件夹
				if (subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
					// An empty prefixString keeps every folder; otherwise the name must contain it
					// anywhere, case-sensitively. prefixString must not be null, since equals is
					// called on it.
					if(prefixString.equals("")){
						lit.add(filename);
					}else if(filename.contains(prefixString)){
						lit.add(filename);
					}
				}
			}
		}
		return lit;
	}
	/**
	 * 获取文件夹路径下的图片路径
	 * @param type
	 * @param prefix
	 * @return
	 */
	public static List<String> getFileList(int type, String prefix) {
		List<String> lit = new ArrayList<String>();
		File sdCard = Environment.getExternalStorageDirectory();
		// Unlike getFileNameList, prefix is appended as is, so it must carry its own trailing '/':
		// type 1 with prefix "a/" and file x.jpg yields root + "/DSSH/<uid>/Camera/a/x.jpg".
		if (TextUtils.isEmpty(prefix)) {
			prefix = "";
		}
		String filePath = sdCard.getAbsolutePath() + getType(type)+ prefix;
		Log.i("获取到的文件夹地址", filePath);
		File file = new File(filePath);
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				// 判断是否为文件夹
				if (!subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
					lit.add(sdCard.getAbsolutePath() + getType(type) + prefix + filename);
					Log.i("获取到的图片地址", sdCard.getAbsolutePath() + getType(type) + prefix + filename);
				}
			}
		}
		return lit;
	}
	
	/**
	 * 当前目录遍历
	 * @param type
	 * @param prefix
	 * @return
	 */
	public static List<String> getDirectoryFileList(int type, String prefix) {
		// Walks every entry of the type folder and lists prefix inside it, so prefix should start
		// with '/'. If prefix already starts with '/' plus that entry's name, it is taken relative
		// to the type folder instead. Files in subfolders are collected with getListFiles.
		List<String> lit = new ArrayList<String>();
		File sdCard = Environment.getExternalStorageDirectory();
		String filePath = sdCard.getAbsolutePath() + getType(type);
		File file = new File(filePath);
		File[] subFile = file.listFiles();
		File[] childFiles = null;
		try {
			// If the type folder is missing, subFile is null and this throws NullPointerException,
			// which the catch below turns into an empty list.
			for (int i = 0; i < subFile.length; i++) {
				// 判断是否为文件夹
				Log.i("日期文件路径", filePath + subFile[i].getName()+prefix);
				Log.i("日期文件路径222", filePath +prefix);
				// Example under type 1: for entry d1, prefix "/img/" lists Camera/d1/img/, while
				// prefix "/d1/img/" matches the entry name and lists Camera/ plus the prefix
				// directly.
				if(prefix.startsWith("/"+subFile[i].getName())){
					File childFile =new File(filePath +prefix);	
					childFiles = childFile.listFiles();
				}else{
					File childFile = new File(filePath + subFile[i].getName()+prefix);
					childFiles = childFile.listFiles();
				}
				// childFiles is reassigned for every entry, so null here means only that this
				// entry has no such folder.
				if (childFiles != null) {
					Log.i("文件夹下的文件", childFiles.length + "==========");
					for (int iFileLength = 0; iFileLength < childFiles.length; iFileLength++) {
						Log.i("文件夹下的文件名字", childFiles[iFileLength].getName() + "==========");						
						if (!childFiles[iFileLength].isDirectory()) {
							String filename = childFiles[iFileLength].getName();
							lit.add(sdCard.getAbsolutePath() + getType(type) + subFile[i].getName()+ prefix + filename);
							Log.i("获取到的文件路径", sdCard.getAbsolutePath() + getType(type) + subFile[i].getName()+ prefix + filename);
						}else{
							// Subfolders are flattened with getListFiles and added as absolute
							// paths, while top-level files above use the rebuilt string path.
							for (File nested : getListFiles(childFiles[iFileLength])) {
								lit.add(nested.getAbsolutePath());
							}
						}
					}
				}else{
					Log.i("文件夹", "文件夹是空的");
				}
				
			}
		} catch (NullPointerException e) {
			lit = new ArrayList<String>();
		}
		Log.i("获取到的集合", lit.toString());
		return lit;
	}
	/**
	 * 当前目录遍历File
	 * @param type
	 * @param prefix
	 * @return
	 */
	public static List<File> getDirectoryFileList1(int type, String prefix) {
		// Same walk as getDirectoryFileList, but collects the File objects from listFiles instead
		// of rebuilding paths from the prefix.
		List<File> lit = new ArrayList<File>();
		File sdCard = Environment.getExternalStorageDirectory();
		String filePath = sdCard.getAbsolutePath() + getType(type);
		File file = new File(filePath);
		File[] subFile = file.listFiles();
		File[] childFiles = null;
		try {
			for (int i = 0; i < subFile.length; i++) {
				// 判断是否为文件夹
				Log.i("日期文件路径", filePath + subFile[i].getName()+prefix);
				Log.i("日期文件路径222", filePath +prefix);
				if(prefix.startsWith("/"+subFile[i].getName())){
					File childFile =new File(filePath +prefix);	
					childFiles = childFile.listFiles();
				}else{
					File childFile = new File(filePath + subFile[i].getName()+prefix);
					childFiles = childFile.listFiles();
				}
				if (childFiles != null) {
					Log.i("文件夹下的文件", childFiles.length + "==========");
					for (int iFileLength = 0; iFileLength < childFiles.length; iFileLength++) {
						Log.i("文件夹下的文件名字", childFiles[iFileLength].getName() + "==========");						
						if (!childFiles[iFileLength].isDirectory()) {
							String filename = childFiles[iFileLength].getName();
							lit.add(childFiles[iFileLength]);
							Log.i("获取到的文件路径", sdCard.getAbsolutePath() + getType(type) + subFile[i].getName()+ prefix + filename);
						}else{
							lit.addAll(getListFiles(childFiles[iFileLength]));
						}
					}
				}else{
					Log.i("文件夹", "文件夹是空的");
				}
				
			}
		} catch (NullPointerException e) {
			lit = new ArrayList<File>();
		}
		Log.i("获取到的集合", lit.toString());
		return lit;
	}
	
	/**
	 * 获取日期文件夹下的图片
	 * 也就是当前目录遍历的简化
	 * @param type
	 * @param prefix
	 * @return
	 */
	public static List<String> getPicFileList(int type, String prefix){
		// Like getDirectoryFileList without the prefix-matches-entry case: prefix is always
		// appended after each entry's name. Top-level files come back as bare names and files in
		// subfolders as absolute paths, both in one list.
		List<String> lit = new ArrayList<String>();
		File sdCard = Environment.getExternalStorageDirectory();
		String filePath = sdCard.getAbsolutePath() + getType(type);
		Log.i("总文件夹地址", filePath);
		File file = new File(filePath);
		File[] subFile = file.listFiles();
		File[] childFiles = null;
		try {
			for (int i = 0; i < subFile.length; i++) {
				Log.i("日期文件路径", filePath + subFile[i].getName()+"==========="+prefix);
				File childFile = new File(filePath + subFile[i].getName()+prefix);
				childFiles = childFile.listFiles();
				if (childFiles != null) {
					Log.i("文件夹下的文件", childFiles.length + "==========");
					for (int iFileLength = 0; iFileLength < childFiles.length; iFileLength++) {					
						if (!childFiles[iFileLength].isDirectory()) {
							String filename = childFiles[iFileLength].getName();
							lit.add(filename);
							Log.i("获取到的文件路径", filename);
						}else{
							for (File nested : getListFiles(childFiles[iFileLength])) {
								lit.add(nested.getAbsolutePath());
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			lit = new ArrayList<String>();
		}
		Log.i("获取到的集合", lit.toString());
		return lit;
	}
	
	
	
	/**
	 * 获取目录下的文件名（不含文件夹）
	 * @param type  1:拍照  2：巡检 3：检查
	 * @param prefix //不包含父文件夹路径
	 * @return
	 */
	public static List<String> getFileNameLists(int type, String prefix) {
		// Mirror of getFileNameList that keeps plain file names and skips folders.
		List<String> lit = new ArrayList<String>();
		File sdCard = Environment.getExternalStorageDirectory();
		String dirPath = "";
		if (!TextUtils.isEmpty(prefix)) {
			dirPath = prefix + "/";
		}
		File file = new File(sdCard.getAbsolutePath() + getType(type)+ dirPath);
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				// 判断是否为文件夹
				if (!subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
						lit.add(filename);
				}
			}
		}
		return lit;
	}



	/**
	 * 获取文件夹内的所有文件
	 * @param obj
	 * @return
	 */
	public static ArrayList<File> getListFiles(Object obj) {
	    // A File is used directly; any other object is turned into a path through toString, as
	    // getFiles does with a String. A null obj throws NullPointerException here.
	    File directory = null;
	    if (obj instanceof File) {
	        directory = (File) obj;
	    } else {
	        directory = new File(obj.toString());
	    }
	    ArrayList<File> files = new ArrayList<File>();
	    // A plain file gives a one-element list, and a path that does not exist gives an empty
	    // list.
	    if (directory.isFile()) {
	        files.add(directory);
	        return files;
	    } else if (directory.isDirectory()) {
	        File[] fileArr = directory.listFiles();
	        // Depth-first: folders are descended into but never added themselves, so the result
	        // holds files only.
	        for (int i = 0; i < fileArr.length; i++) {
	            File fileOne = fileArr[i];
	            files.addAll(getListFiles(fileOne));
	        }
	    }
	    return files;
	}
	public static String getFilePath(int type, String prefix) {
		File sdCard = Environment.getExternalStorageDirectory();
		// Joins the parts without adding a separator and does not check that the path exists.
		String filePath = sdCard.getAbsolutePath() + getType(type) + prefix;
		return filePath;
	}
	public static List<File> getFiles(int type, String prefix) {
		File sdCard = Environment.getExternalStorageDirectory();
		// Collects all files under the folder at any depth, via getListFiles on the string path.
		ArrayList<File> filess = getListFiles(sdCard.getAbsolutePath() + getType(type)+prefix);
		return filess;
	}
	/**
	 * @param filePath
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Only an existing regular file is deleted; folders and missing paths return false, and
		// otherwise the result of delete is returned.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

}
