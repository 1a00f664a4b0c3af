/*
 * Filters repeated taps: one lazily created shared instance remembers the last accepted view and
 * time, and onClick rejects the same view within 600 ms.
 */
package com.ximalaya.ting.android.util;

import android.view.View;

public class OneClickHelper {
	private final static long disTime = 600l;
	private static OneClickHelper oneClickHelper;
	private long lastTime;
	private View lastView;
	private OneClickHelper() {};
	public static OneClickHelper getInstance() {
		if (null == oneClickHelper) {
			oneClickHelper = new OneClickHelper();
		}
		return oneClickHelper;
	}
	/**
	 * 600毫秒内不会响应相同的点击事件
	 * @param view
	 * @return 可以响应点击事件
	 */
	public boolean onClick(View view) {
		boolean result = true;
		long tmpTime = System.currentTimeMillis(); 
		// Views are compared by identity, and a rejected tap does not move lastTime. Taps on one
		// view at 0, 500 and 1000 ms are accepted, rejected and accepted.
		if (tmpTime - lastTime < disTime && lastView == view) {
			result = false;
		} else {
			lastView = view;
			lastTime = tmpTime;
		}
		return result;
	}
}
