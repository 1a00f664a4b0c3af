package com.ximalaya.ting.android.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * The HTTP cache folder and size ImageManager2 gives its OkHttp client, chosen as Picasso chooses
 * its own (Picasso keeps these helpers package-private).
 */
final class Utils {
	private static final long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
	private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

	private Utils() {
	}

	static File createDefaultCacheDir(Context context) {
		File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		return cache;
	}

	/** 所在分区容量的 2%, 在 5MB 与 50MB 之间 */
	static long calculateDiskCacheSize(File dir) {
		long size = MIN_DISK_CACHE_SIZE;
		try {
			StatFs statFs = new StatFs(dir.getAbsolutePath());
			size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
		} catch (IllegalArgumentException ignored) {
		}
		return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
	}
}
