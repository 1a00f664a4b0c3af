/*
 * Logs play-start timings: init sets the shared startTime, and each log call prints the
 * milliseconds elapsed since the previous call or init, then restarts the clock.
 */
package com.ximalaya.ting.android.util;

public final class OutputUtils {
	public static long startTime;

	public static void init() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * @param time
	 *            播 放 时 间
	 */
	public static void logPlayStartTime(int time) {
		logPlayStartTime("" + time);
	}

	public static void logPlayStartTime(String time) {
		Logger.log("playstarttime", "playstarttime" + "::" + time + "::"
				+ (System.currentTimeMillis() - startTime));
		startTime = System.currentTimeMillis();

	}
}
