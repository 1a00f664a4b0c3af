/*
 * Finds writable storage roots, derives the app's download and ringtone folders on each, and
 * answers availability, size, free-space and download-location questions from static fields.
 * determineStorageUtils fills those fields: candidate roots are collected into sVold, unusable
 * ones are removed, setProperties copies the rest into paths, labels and the external lists and
 * then empties sVold, and the external folders are created. Most public methods read these lists,
 * so they see empty or null data until that setup has run. isInternalSDcardAvaliable also fills
 * the internal path fields lazily whenever primary storage is mounted.
 */
package com.ximalaya.ting.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.storage.CacheConstants;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.service.play.LocalMediaService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;

/*
 * Usage 1.invoke StorageUtils.determineStorageUtils(); 2.some methods must be
 * invoked after check and make disk folder!
 */
@SuppressLint("NewApi")
public class StorageUtils {

	/**
	 * Display label for each entry of paths, at the same index; setProperties builds exactly one
	 * label per root.
	 */
	public static String[] labels;
	public static String[] paths;
	/**
	 * Equals the length of both labels and paths, because setProperties adds one label per root.
	 */
	public static int count = 0;
    public static String internalSDcardPath = null;
    /**
     * Roots other than the mounted primary storage root; each index matches the same index in
     * externalDownloadPaths and externalRingtonePaths.
     */
    public static ArrayList<String> externalSDcardPaths = new ArrayList<String>();
    /**
     * Set only while primary storage is mounted, and then taken from AppConstants rather than
     * derived from internalSDcardPath.
     */
    public static String internalDownloadPath = null;
    public static ArrayList<String> externalDownloadPaths = new ArrayList<String>();

    public static String internalRingtonesPath = null;
    public static ArrayList<String> externalRingtonePaths = new ArrayList<String>();

	/**
	 * Scratch list of candidate roots: filled by readVoldFile, filtered by testAndCleanList,
	 * copied into paths, then cleared at the end of setProperties.
	 */
	private static ArrayList<String> sVold = new ArrayList<String>();

	/**
	 * MUST be invoked first!
	 */
	public static void determineStorageUtils(Context context) {
		// The order is required: setProperties reads the filtered sVold and then clears it, and
		// checkAndMakeDownloadFolder creates folders from the external lists that setProperties
		// builds.
		readVoldFile(context);
		testAndCleanList();
		setProperties();
		checkAndMakeDownloadFolder();
	}

	private static void readVoldFile(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// On KitKat and later the roots are the app's external cache dirs, one per volume; an
			// entry can be null when its volume is unavailable, so each one is checked.
			File[] filesDirs = context.getExternalCacheDirs();
			String tmpDir = null;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				tmpDir = Environment.getExternalStorageDirectory().getPath();
				sVold.add(tmpDir);
			}
			for (File file : filesDirs) {
				// skip dirs lying on the primary storage, it is already added
				if(file!=null && file.getPath()!=null && (TextUtils.isEmpty(tmpDir) || !file.getPath().contains(tmpDir))){
					sVold.add(file.getPath());
				}
			}
		}else{

			// add the primary storage if mounted, then the mount points from vold.fstab
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				sVold.add(Environment.getExternalStorageDirectory().getPath());
			}
			Scanner scanner = null;
			try {
				// A dev_mount line is split on single spaces and its third token is taken as the
				// mount point, with any ":suffix" cut off. Any exception, such as a missing file
				// or a line with fewer than three tokens, ends the scan and keeps what was already
				// added.
				scanner = new Scanner(new File("/system/etc/vold.fstab"));
				while (scanner.hasNext()) {
					String line = scanner.nextLine().trim();
					if (line.startsWith("dev_mount")) {
						String[] spArray = line.split(" ");
						String path = spArray[2];
						if (path.contains(":")) {
							path = path.substring(0, path.indexOf(":"));
						}
						// Mount points containing "usb" are skipped, as are duplicates such as the
						// primary root added above.
						if (!path.contains("usb")
								&& !sVold.contains(path)) {
							sVold.add(path);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void testAndCleanList() {
		int i = 0 ;
		// Removes missing, non-directory or non-writable roots in place. The i-- before i++ makes
		// the next check land on the element that moved into slot i. For example, in [A,B,C] with
		// B invalid, removal gives [A,C] and i returns to 1, so C is checked.
		while (i < sVold.size()) {
			String voldPath = sVold.get(i);
			File file = new File(voldPath);
			if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
				sVold.remove(i);
				i-- ;
			}
            i++;
		}
	}

	private static void setProperties() {
		ArrayList<String> labels = new ArrayList<String>();

		String sdName = null;
		if (sVold.size() > 0) {
			for (int i = 0; i < sVold.size(); i++) {
				// The label is a fixed prefix, the index and one of two suffixes chosen by
				// isInternalSDcard. Indices follow sVold order, so the primary root is index 0
				// when it is mounted and writable.
				sdName = new StringBuffer("存储卡").append(i).toString();
				File file = new File(sVold.get(i));
				if(isInternalSDcard(file)){
					labels.add(sdName+"(内置)");
				}
				else{
					labels.add(sdName+"(外置)");
				}
			}
		}

		StorageUtils.labels = new String[labels.size()];
		labels.toArray(StorageUtils.labels);

        paths = new String[sVold.size()];
        sVold.toArray(paths);

		count = Math.min(StorageUtils.labels.length, paths.length);

        // Cleared first so that a repeated determineStorageUtils rebuilds the lists instead of
        // adding to them.
        externalSDcardPaths.clear();
        externalDownloadPaths.clear();
        externalRingtonePaths.clear();
        for(int j = 0; j < paths.length; j++) {


			// The primary root, compared by absolute path, is left out, so the external lists hold
			// only the other roots.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if(paths[j].equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
					continue;
				}
			}

            String externalPath1 = null;
            String externalPath2 = null;
            // Appending this way avoids a double slash: "/mnt/extsd/" gives "/mnt/extsd/ting", and
            // "/mnt/extsd" gives "/mnt/extsd/ting" too.
            if(paths[j].endsWith("/")) {
                externalPath1 = new StringBuffer(paths[j]).append("ting").toString();
                externalPath2 = new StringBuffer(paths[j]).append("ting/ringtones").toString();
            }
            else{
                externalPath1 = new StringBuffer(paths[j]).append("/").append("ting").toString();
                externalPath2 = new StringBuffer(paths[j]).append("/").append("ting/ringtones").toString();
            }

            externalSDcardPaths.add(paths[j]);
            externalDownloadPaths.add(externalPath1);

            externalRingtonePaths.add(externalPath2);
        }
		
		// Also fills internalSDcardPath and the internal download and ringtone paths; the
		// assignments here repeat what that call already sets.
		if(isInternalSDcardAvaliable()){
			internalSDcardPath = Environment.getExternalStorageDirectory().getPath();
            internalDownloadPath = AppConstants.downloadDir;
            internalRingtonesPath = AppConstants.ringtoneDir;
		}

		for(String tmp : paths){
			Logger.log("print_path", "====paths==" + tmp);
		}

		Logger.log("print_path", "====internalSDcardPath==" + internalSDcardPath);
		Logger.log("print_path", "====internalDownloadPaths==" + getInternalLocation());

		for(String tmp : externalSDcardPaths){
			Logger.log("print_path", "====externalSDcardPaths==" + tmp);
		}

		for(String tmp : externalDownloadPaths){
			Logger.log("print_path", "====externalDownloadPaths==" + tmp);
		}
		// Emptied so the next determineStorageUtils starts from a fresh candidate list; paths
		// keeps the result.
		sVold.clear();
	}

	/**
	 * read external location , return the app folders on external sdcards.
	 * 
	 * @return if not external sdcard. will return empty list
	 */
	private final static ArrayList<String> readExternalLocations() {
		// Builds the same "<root>/ting" folders as setProperties, but fresh from paths, skipping
		// the primary root as it is mounted now. paths is null until setProperties has run, and
		// the loop would then throw NullPointerException.
		ArrayList<String> extLocations = new ArrayList<String>();
		for (int i = 0; i < paths.length; i++) {

			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if(paths[i].equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
					continue;
				}
			}

			String str = paths[i];
			if(str.endsWith("/")){ // str example:/mnt/sdcard/
                str = new StringBuffer(str).append("ting").toString();
            }
            else{
                str = new StringBuffer(str).append("/").append("ting").toString();
            }
            extLocations.add(str);
        }
		return extLocations;
	}

	/**
	 * return the current external sdcard external sdcard is only the removable
	 * sdcard
	 * 
	 * @return is external sdcard Avaliable
	 */
	public final static boolean isExternalSDcardAvaliable() {
		// True only when setProperties kept at least one root besides the primary one.
		if(externalDownloadPaths.size()>0){
			return true;
		}
		return false;
	}

	/**
	 * @return is internal sdcard Avaliable
	 */
	public final static boolean isInternalSDcardAvaliable() {
		// Returns false when unmounted, but leaves any internal path fields that were set earlier
		// unchanged.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			if(Utilities.isBlank(internalSDcardPath)){
				internalSDcardPath = Environment.getExternalStorageDirectory().getPath();
                internalDownloadPath = AppConstants.downloadDir;
                internalRingtonesPath = AppConstants.ringtoneDir;
            }
			return true;
		}
		return false;
	}

	/**
	 * return true if current file is internal sdcard
	 * @param file
	 * @return
	 */
	public final static boolean isInternalSDcard(File file){
		try {
			// Canonical paths are compared so a symlinked path matches its target; an IOException
			// gives false.
			if (isInternalSDcardAvaliable()) {
				if (file.getCanonicalPath().equals(
						Environment.getExternalStorageDirectory()
								.getCanonicalPath())) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * return true if current file is external sdcard
	 * @param file
	 * @return
	 */
	public final static boolean isExternalSDcard(File file){
		if(isExternalSDcardAvaliable()){
			// Matches against the download folders, not the roots. For example, "/mnt/extsd/ting"
			// returns true while "/mnt/extsd" returns false.
			for(String tmp:externalDownloadPaths){
				try {
					if(tmp.equals(file.getCanonicalPath())){
						return true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

    /**
     * return the internal download location
     *
     * @return
     */
    public final static String getInternalLocation() {
        return isInternalSDcardAvaliable() ? AppConstants.downloadDir : null;
    }

    /**
     * return the external locations - /mnt/sdcard/sd*\/ting
     *
     * @return
     */
    public final static ArrayList<String> getExternalLocation() {
        // Returns the shared list itself, so changes to it affect every caller; returns null, not
        // an empty list, when no external root exists.
        return isExternalSDcardAvaliable() ? externalDownloadPaths : null;
    }

    /**
     * create download directory
     */
    public final static void checkAndMakeDownloadFolder() {
		// create donload dir
        ToolUtil.createAppDirectory();
        // The app directory on primary storage is created through ToolUtil, then each external
        // download and ringtone folder is created.
        if (externalDownloadPaths != null && externalDownloadPaths.size() > 0) {
            for (String tmp : externalDownloadPaths) {
                ToolUtil.createDirectory(tmp);
            }
        }

        if(externalRingtonePaths != null && externalRingtonePaths.size() > 0){
            for (String tmp : externalRingtonePaths) {
                ToolUtil.createDirectory(tmp);
            }
        }
	}

	/**
	 * return current dir is avaliable. must check dir before use. any dir create on internal or external must make avaliable
	 * @param dir
	 * @return
	 */
	public final static boolean isDirAvaliable(String dir){
		if(Utilities.isNotBlank(dir)) {
			File file = new File(dir);
			// Requires the path to be readable only, not writable.
			if (file.exists() && file.isDirectory() && file.canRead()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * check file is avaliable(exist and is file)
	 * @param path
	 * @return
	 */
	public final static boolean isFileAvaliable(String path){
		if(Utilities.isNotBlank(path)){
			File file = new File(path);
			if(file.isFile()&&file.exists()){
				return true;
			}
		}
		return false;
	}

	/**
	 * check file is avaliable(not null, exist, is file)
	 * @param file
	 * @return
	 */
	public final static boolean isFileAvaliable(File file){
		if(file!=null&&file.isFile()&&file.exists()){
			return true;
		}
		return false;
	}
	
	/**
	 * read user selected configed store location, or auto select default if not exists.
	 * @return
	 */
	public final static String getCurrentDownloadLocation(){
		// With no application context, null is returned and no default is stored.
		if(MyApplication.getAppContext() == null){
			return null;
		}
		
		String location = SharedPreferencesUtil.getInstance(
				MyApplication.getAppContext()).getString(
						"download_location");
		
		// A stored location is used only while it is still a readable directory; otherwise a
		// default is chosen and saved, and that default can be null.
		if(isDirAvaliable(location)){
			return location;
		}
		else{
			location = setDefaultDownloadLocation();
			return location;
		}
	}
	
	/**
	 * return current download location. may be null , if not any download dirs(internal and external)
	 * @return
	 */
	public final static String setDefaultDownloadLocation(){
		// Prefers primary storage; otherwise takes the first readable external download folder.
		// The choice is saved through setDownloadLocation, which skips saving when the path is not
		// a directory.
		if(isInternalSDcardAvaliable()){
			setDownloadLocation(AppConstants.downloadDir);
			return AppConstants.downloadDir;
		}
		else if(isExternalSDcardAvaliable()){
			for(String tmp:externalDownloadPaths){
				if(isDirAvaliable(tmp)){
					setDownloadLocation(tmp);
					return tmp;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * set current download location
	 * @param location
	 */
	public final static void setDownloadLocation(String location) {
		// Blank input, a non-directory or a missing context leaves the saved preference unchanged.
		if(Utilities.isBlank(location)){
			return ;
		}
		
		File dir = new File(location);
		if(!dir.isDirectory()){
			return ;
		}
		
		if(MyApplication.getAppContext() == null){
			return ;
		}
		
		SharedPreferencesUtil.getInstance(MyApplication.getAppContext())
			.saveString("download_location", location);
	}
	
	/**
	 * 
	 * @param location
	 * @return download dir
	 */
	public final static String getDownloadDir(String location){
		String downloadDir = null;
		if(Utilities.isBlank(location)){
			return null;
		}
		
		// Any location containing "/ting" is returned unchanged. The internal root maps to
		// internalDownloadPath, and a known external root gets "/ting" appended, for example
		// "/mnt/extsd" gives "/mnt/extsd/ting". Any other location gives null.
		if(location.contains("/ting") || location.contains("/ting/download")){
			downloadDir = location;
		}
		else if(Utilities.isNotBlank(internalSDcardPath) && internalSDcardPath.equals(location)){
			downloadDir = internalDownloadPath;
		}
		else if(externalSDcardPaths != null && externalSDcardPaths.size()>0&&externalSDcardPaths.contains(location)){
			if(location.endsWith("/")){
				downloadDir = new StringBuffer(location).append("ting").toString();
			}
			else{
				downloadDir = new StringBuffer(location).append("/").append("ting").toString();
			}
		}
				
		return downloadDir;
	}
	
	/**
	 * return download dir space, result include all storage(internal and external.)
	 * @return result type is long
	 */
	public final static long getTotalDownloadSize(){
		double totalSize = 0;

        // Folder sizes are summed as doubles and truncated to a long; the result is also stored in
        // the session under TOTAL_DOWNLOAD_SIZE.
        double internalSize = isInternalSDcardAvaliable() ? MyFileUtils.getDirSize(new File(AppConstants.downloadDir)) : 0;
        double externalSize = 0;
        if (isExternalSDcardAvaliable()) {
            for (String tmp : externalDownloadPaths) {
                externalSize += MyFileUtils.getDirSize(new File(tmp));
            }
        }

        totalSize= internalSize+externalSize;
		
		final long value = (long) totalSize;

		Session.getSession().put(
				"TOTAL_DOWNLOAD_SIZE", value);
		return value;
	}
	
	/**
	 * return free size of internal sdcard
	 * @return
	 */
	public final static double getInternalSDcardFreeSize(){
		 // Returns 0 when primary storage is unmounted.
		 return isInternalSDcardAvaliable() ? MemorySpaceUtil.getAvailableMemorySize(new File(internalSDcardPath)) : 0;
	}
	
	/**
	 * return free size of external sdcard
	 * @return
	 */
	public final static double getExternalSDcardFreeSize(){
		double totalSize = 0;
		if(isExternalSDcardAvaliable()){
			// Sums over the external roots, not their ting folders.
			for(String tmp:externalSDcardPaths){
				totalSize += MemorySpaceUtil.getAvailableMemorySize(new File(tmp));
			}
		}
		else{
			totalSize = 0;
		}
		
		return totalSize;
	}
	
	
	/**
	 * return total free size of disk.
	 * @return
	 */
	public final static double getFreeStorageSize(){
		// The sum of getInternalSDcardFreeSize and getExternalSDcardFreeSize, computed the same
		// way.
		double intenalFreeSize = isInternalSDcardAvaliable() ? 
				MemorySpaceUtil.getAvailableMemorySize(new File(internalSDcardPath)):0;
		double externalFreeSize = 0;
		
		if(isExternalSDcardAvaliable()){
			for(String tmp : externalSDcardPaths){
				externalFreeSize += MemorySpaceUtil.getAvailableMemorySize(new File(tmp));
			}
		}
		
		return intenalFreeSize+externalFreeSize;
	}
	
	public final static double getTotalStorageSize(){
		double internalTotalSize = 0;
		if(isInternalSDcardAvaliable()){
			double tmpInternalTotal = MemorySpaceUtil.getTotalMemorySize(new File(internalSDcardPath));
			// Negative totals from MemorySpaceUtil are counted as zero.
			internalTotalSize = tmpInternalTotal > 0 ? tmpInternalTotal : 0 ;
		}
		
		double externalTotalSize = 0;
		if(isExternalSDcardAvaliable()){
			for(String tmp:externalSDcardPaths){
				double tmpExternalSize = MemorySpaceUtil.getTotalMemorySize(new File(tmp));
				externalTotalSize += tmpExternalSize > 0 ? tmpExternalSize : 0 ;
			}
		}
		
		return internalTotalSize+externalTotalSize;
	}
	
	/**
	 * delete all files in download folder(can delete dir in folder.)
	 */
	public final static void cleanAllDownloadFiles(){
		// Runs MyFileUtils.deleteFile on the download folder of each available storage: the
		// internal folder from AppConstants and every external ting folder.
		if(isInternalSDcardAvaliable()){
			File file = new File(AppConstants.downloadDir);
			MyFileUtils.deleteFile(file);
		}
		if(isExternalSDcardAvaliable()){
			for(String tmp:externalDownloadPaths){
				File file = new File(tmp);
				MyFileUtils.deleteFile(file);
			}
		}
	}

	/*
	 * @return unit : MB
	 */
	public static final long getCachesSize() {
        // 计算图片缓存大小
        long bytes = 0;
        // Adds the top-level file sizes in ting/images to the recursive size of the media cache
        // dir, minus the chunk and index files of the audio now playing. The total is converted to
        // whole megabytes, for example 3,145,728 bytes gives 3, and stored in the session under
        // TOTAL_CACHE_SIZE. An unmounted primary storage gives and stores 0.
        String chunkName = null;
        String indexName = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            File imageCaches = new File(Environment.getExternalStorageDirectory(), "ting/images");
            if (imageCaches != null && imageCaches.isDirectory()) {
                long tmp = 0;
                File[] files = imageCaches.listFiles();
                for (File cacheFile : files) {
                    tmp = tmp + cacheFile.length();
                }

                bytes += tmp;
            }

            // 计算音频缓存大小
            // get chunk file name
            File cacheFile = new File(CacheConstants.mediaCacheDir);

            if (cacheFile != null && cacheFile.exists()
                    && cacheFile.isDirectory()) {
                LocalMediaService mediaService = LocalMediaService
                        .getInstance();
                if (mediaService != null) {
                    String filename = ToolUtil
                            .getIncomPlayingAudioFilename(mediaService);
                    if (Utilities.isNotBlank(filename)) {
                        chunkName = filename + ".chunk";
                        indexName = filename + ".index";
                    }
                }

                float tmp = FileUtils.sizeOfDirectory(cacheFile);

                // Each name is replaced by its file's length as a string; a blank name gives "0",
                // and a file that does not exist gives length 0, so nothing is subtracted for it.
                chunkName = Utilities.isNotBlank(chunkName) ? new File(chunkName)
                        .length() + "" : "0";
                indexName = Utilities.isNotBlank(indexName) ? new File(indexName)
                        .length() + "" : "0";

                float tmp1 = Float.parseFloat(chunkName);
                float tmp2 = Float.parseFloat(indexName);

                tmp = tmp - (tmp1 + tmp2);
                bytes += tmp;

            }

            // Integer division by 1024 twice in float, then truncated, so anything under 1 MB
            // becomes 0.
            bytes = (long) (bytes / 1024.0f / 1024.0f);
		}
        Session.getSession().put("TOTAL_CACHE_SIZE",
                bytes);
        return bytes;
    }


	public final static long getCachesSize2() {
        // 计算图片缓存大小
        long bytes = 0;
        // Works like getCachesSize, but counts only top-level media cache files and leaves out the
        // playing chunk and index files by case-insensitive name instead of subtracting their
        // sizes; nothing is stored in the session.
        String chunkName = null;
        String indexName = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            File imageCaches = new File(Environment.getExternalStorageDirectory(), "ting/images");
            if (imageCaches != null && imageCaches.isDirectory()) {
                long tmp = 0;
                File[] files = imageCaches.listFiles();
                for (File cacheFile : files) {
                    tmp = tmp + cacheFile.length();
                }

                bytes += tmp;

            }

            // 计算音频缓存大小
            // get chunk file name
            File cacheFile = new File(CacheConstants.mediaCacheDir);

            if (cacheFile != null && cacheFile.isDirectory()) {
                LocalMediaService mediaService = LocalMediaService
                        .getInstance();
                if (mediaService != null) {
                    String filename = ToolUtil
                            .getIncomPlayingAudioFilename(mediaService);
                    if (Utilities.isNotBlank(filename)) {
                        chunkName = filename + ".chunk";
                        indexName = filename + ".index";
                    }
                }

                float tmp = 0;
                File[] files = cacheFile.listFiles();
                for (File mediaCacheFile : files) {
                    // A file is counted unless its name equals the chunk or index name; a null
                    // name excludes nothing.
                    if ((chunkName == null || !chunkName
                            .equalsIgnoreCase(mediaCacheFile.getName()))
                            && (indexName == null || !indexName
                            .equalsIgnoreCase(mediaCacheFile.getName()))) {
                        tmp = tmp + mediaCacheFile.length();
                    }
                }
                bytes += tmp;
            }

            bytes = (long) (bytes / 1024.0f / 1024.0f);
        }
        return bytes;
    }

    public final void codingOutlines() {
    }

    public static String getRingtoneDir() {
        // Uses AppConstants.ringtoneDir while primary storage is mounted; otherwise the first
        // readable external ringtone folder; otherwise null.
        String rintonePath = null;
        if(isInternalSDcardAvaliable()){
            rintonePath = AppConstants.ringtoneDir;
        }
        else if(isExternalSDcardAvaliable()){
            for(String tmp:externalRingtonePaths){
                if(isDirAvaliable(tmp)){
                    return tmp;
                }
            }
        }

        return rintonePath;

    }
}
