package com.ximalaya.ting.android.util;

import android.content.res.Resources;

/**
 * 屏幕密度换算.
 */
public class TransactionUtil {

	/** 屏幕密度 (dp 到 px 的倍数) */
	public static final float SYSTEM_SCALE = Resources.getSystem().getDisplayMetrics().density;
}
