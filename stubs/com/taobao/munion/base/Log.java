/*
 * Stand-in for the ad SDK's logger (com.taobao.munion, not served by any registry).
 */
package com.taobao.munion.base;

public final class Log {

	private Log() {
	}

	public static void i(String message) {
		android.util.Log.i("munion", message);
	}
}
