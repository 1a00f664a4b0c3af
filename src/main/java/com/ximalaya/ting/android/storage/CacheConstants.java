package com.ximalaya.ting.android.storage;

import com.ximalaya.ting.android.AppConstants;

/**
 * 缓存目录.
 */
public class CacheConstants {

	/** 播放缓存 (.chunk / .index), 即 AppConstants.incompleteDir */
	public static String mediaCacheDir = AppConstants.incompleteDir;
}
