/*
 * Static file helpers for external storage: deleting files and cached images, reading and writing
 * text files with Commons IO, measuring directory size, and checking storage state and whether
 * downloads exist. Most readers and writers act only when storage is MEDIA_MOUNTED and swallow
 * exceptions. Getters then return null and writers silently do nothing, so callers must handle
 * null.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MyFileUtils {

	private static String downloadDataFileName = "download_data.txt";
	private static String appParamMetersFilename = "app_parameters.txt";

	/**
	 * 删除文件或目录下的文件
	 * 
	 * @param f
	 *            要删除的文件或者目录
	 */
	public static void deleteFile(java.io.File f) {
		// Deletes plain files. For a directory it recurses into the children but never deletes the
		// directory itself, so empty folders remain.
		if (f.exists()) { // 判断是否存在
			if (f.isFile()) { // 判断是否是文件
				f.delete(); // 若是文件的话，直接删除
			} else if (f.isDirectory()) { // 判断是否是目录
				java.io.File[] list = f.listFiles(); // 若是目录的话，删除目录下的文件
				for (int i = 0; i < list.length; i++) {
					deleteFile(list[i]); // 递归删除目录下的文件
				}
			}
		}
	}
	
	public static void deleteFileForImage(){
		// Deletes only the direct children of the image directory, with no recursion.
		java.io.File file=new File(AppConstants.imageDir);//文件路径
		if(file!=null&&file.isDirectory()){
		for (File item : file.listFiles()) {
			item.delete();
		}
		}
	}

	/**
	 * Deletes path only when external storage is mounted and writable.
	 */
	public static void deleteFileFromSdcard(String path, String file) {
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
				&& android.os.Environment.getExternalStorageDirectory().canWrite()) {
			File F = new File(path);
			if (F.exists()) {
				F.delete();
			}
		}
	}

	public static String getAppParametersFromSD() {
		String jsonString = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// The path is rootDir + "/app_parameters.txt"; getStringFromFile checks the mount
				// state again.
				jsonString = getStringFromFile(new StringBuffer().append(AppConstants.rootDir).append("/")
						.append(appParamMetersFilename).toString());
			} catch (Exception e) {
				jsonString = null;
			}
		}
		return jsonString;
	}
	/**
	 * 返回文件夹大小,返回单位是MB
	 * @param file
	 * @return
	 */
	public static double getDirSize(File file) {
		// Sums file lengths in megabytes; for example, 1,572,864 bytes gives 1.5. A missing file
		// gives 0.
		double size =0;    
		if (file.exists()) {    
			if (file.isDirectory()) {    
				File[] children = file.listFiles();    
				if(children != null && children.length != 0){   
					for (File f : children)    
						size += getDirSize(f);    
				}
			} else {    
				size += file.length()/1024.0/1024.0 ;  
			}    
		}    
		return size ; 
	}
       

	public static String getDownloadSoundFromSD() {
		String jsonString = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// The file name is the MD5 of "download_data.txt" under /ting/download, the same
				// path that writeDownloadSoundToSD writes.
				jsonString = getStringFromFile(Environment.getExternalStorageDirectory().getPath() + "/ting/download/"
						+ MD5.md5(downloadDataFileName));
			} catch (Exception e) {
				jsonString = null;
			}
		}
		return jsonString;
	}

	public static final List<String> getStoragePaths(Context ctx) {
		List<String> storage = new ArrayList<String>();
		return storage;
	}

	public static String getStringFromFile(String filePath) {
		String jsonString = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// Reads with the platform default encoding; any failure returns null.
				jsonString = FileUtils.readFileToString(new File(filePath));
			} catch (Exception e) {
				jsonString = null;
			}
		}
		return jsonString;
	}

	public static final boolean isFileExist(DownloadTask downloadTask) {

		try {
			ToolUtil.createAppDirectory();
			// The file name is the MD5 of the download URL under downloadDir. App directories are
			// created first, and any exception gives false.
			File file = new File(AppConstants.downloadDir, ToolUtil.md5(downloadTask.downLoadUrl));
			if (file.isFile() && file.exists()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 判断SD卡是否不可用
	 * 
	 * @return true : SD卡不可用<br>
	 *         false : 正常
	 */
	public static final boolean isSDcardInvalid() {
		String state = Environment.getExternalStorageState();
		// Read-only and checking states are not counted as invalid, so such a card is neither
		// invalid here nor prepared by isSDcardPrepared.
		if (!state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)
				&& !state.equals(Environment.MEDIA_CHECKING)) {
			return true;
		}

		return false;
	}

	/**
	 * 判断SD卡是否准备好，准备好了为true，否则为false
	 * 
	 * @return
	 */
	public static final boolean isSDcardPrepared() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	public static final boolean isSourceInLocal(Context context, String songSource) {
		// Blank sources return false without asking DownloadHandler.
		if (!Utilities.isNotBlank(songSource))
			return false;
		boolean b = (DownloadHandler.hasDownloaded(songSource, context));
		return b;
	}
	
	public static final void writeAppParametersToSD(String appParameters) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				String file = new StringBuffer().append(AppConstants.rootDir).append("/")
						.append(appParamMetersFilename).toString();
				// Overwrites any earlier content. Write errors are ignored.
				FileUtils.writeStringToFile(new File(file), appParameters);
			} catch (Exception e) {

			}
		}
	}

	public static void writeCrashLogToSD(final String crashContent) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// Each crash overwrites the previous log, so only the latest one is kept.
				String file = Environment.getExternalStorageDirectory().getPath() + "/ting/crash_log.txt";
				FileUtils.writeStringToFile(new File(file), crashContent);
			} catch (Exception e) {

			}
		}
	}

	public static void writeDownloadSoundToSD(String downloadSound) {
		// Empty strings are skipped, so a saved list is never blanked by an empty write.
		if (!TextUtils.isEmpty(downloadSound)) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					String file = Environment.getExternalStorageDirectory().getPath() + "/ting/download/"
							+ MD5.md5(downloadDataFileName);
					FileUtils.writeStringToFile(new File(file), downloadSound);
				} catch (Exception e) {

				}
			}
		}
	}

}
