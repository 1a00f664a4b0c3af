package com.ximalaya.ting.android.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * All sizes are in bytes. ERROR (-1) means the size could not be determined.
 */
public class MemorySpaceUtil {

	/**
	 * Value returned when the size cannot be determined.
	 */

	static final int ERROR = -1;

	/**
	 * Checks whether the external storage is currently mounted
	 * 
	 * @return True if the external storage is mounted, False otherwise
	 */
	public static boolean isExternalMemoryAvailable() {
		// Only MEDIA_MOUNTED counts, so read-only storage reports false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Calculates the Available space on the Internal Storage. This is where
	 * Applications are Installed
	 * <p>
	 * 
	 * @return Long Size of the Available space in bytes
	 */
	public static long getAvailableInternalMemorySize() {
		// get the path to the data directory on the internal memory
		File data = Environment.getDataDirectory();

		// get the disk statistics of the partition
		StatFs stat = new StatFs(data.getPath());

		// get the block size of the partition
		long blockSize = stat.getBlockSize();

		// get the number of available blocks in the partition
		long availableBlocks = stat.getAvailableBlocks();

		// return the amount of bytes available
		return availableBlocks * blockSize;
	}

	/**
	 * Calculates the Total space on the Internal Storage.
	 * <p>
	 * 
	 * @return Long Size of the space in bytes
	 */
	public static long getTotalInternalMemorySize() {
		// get the path to the data directory on the internal memory
		File data = Environment.getDataDirectory();
		StatFs stat = new StatFs(data.getPath());
		// Both factors are longs before multiplying, so large partitions do not overflow int. For
		// example, 4096 × 1,000,000 blocks = 4,096,000,000.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();

		return totalBlocks * blockSize;
	}

	/**
	 * Returns the Available space on External Storage. If External Storage is
	 * not Mounted, the return value will be -1
	 * <p>
	 * 
	 * @return Long Size of Available space in bytes
	 */
	public static long getAvailableExternalMemorySize() {
		// Returns -1 when external storage is not mounted read-write.
		if (isExternalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();

			StatFs stat = new StatFs(path.getPath());

			long blockSize = stat.getBlockSize();

			long availableBlocks = stat.getAvailableBlocks();

			return availableBlocks * blockSize;

		} else {
			return ERROR;
		}
	}

	/**
	 * Returns the Available space on a specific directory. If the directory is
	 * null or does not exist, the return value will be -1
	 * <p>
	 * 
	 * @return Long Size of Available space in bytes
	 */
	public static long getAvailableMemorySize(File path) {
		// Returns -1 for a null or nonexistent path.
		if (path == null || !path.exists()) {
			return ERROR;
		} else {

			StatFs stat = new StatFs(path.getPath());

			long blockSize = stat.getBlockSize();

			long availableBlocks = stat.getAvailableBlocks();

			return availableBlocks * blockSize;

		}

	}

	/**
	 * Returns the Total space on External Storage. If External Storage is not
	 * Mounted, the return value will be -1
	 * <p>
	 * 
	 * @return Long Size of total space in bytes
	 */
	public static long getTotalExternalMemorySize() {
		if (isExternalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();

			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return ERROR;
		}
	}

	/**
	 * Returns the Total space on a specific path. If the Path is null or does
	 * not exist, the return value will be -1
	 * <p>
	 * 
	 * @param path Specifies the path to check
	 * @return Long Size of total space in bytes
	 */
	public static long getTotalMemorySize(File path) {
		if (path == null || !path.exists()) {
			return ERROR;
		} else {
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;

		}
	}

	/**
	 * Integer division truncates, and the largest unit is MiB. For example, 1,500,000,000 becomes
	 * 1,464,843 KiB and then "1,430MiB". Values under 1024 get no suffix, such as "512".
	 */
	public static String formatSize(long srcSize) {
		String suffix = null;

		long size = srcSize;
		if (size >= 1024) {
			suffix = "KiB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MiB";
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Commas go in every three digits, counting from the right.
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null)
			resultBuffer.append(suffix);
		return resultBuffer.toString();
	}

}
