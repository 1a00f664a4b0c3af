package com.ximalaya.ting.android.util;

import android.os.Build;

/**
 * 系统版本与机型判断.
 */
public class PackageUtil {

	/** Android 3.0 (Honeycomb) 及以上 */
	public static boolean isPostHB() {
		return Build.VERSION.SDK_INT >= 11;
	}

	/** Android 4.0 (Ice Cream Sandwich) 及以上 */
	public static boolean isPostICS() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/** 魅族手机 */
	public static boolean isMeizu() {
		String manufacturer = Build.MANUFACTURER;
		String brand = Build.BRAND;
		return (manufacturer != null && manufacturer.toLowerCase().contains("meizu"))
				|| (brand != null && brand.toLowerCase().contains("meizu"));
	}
}
