/*
 * Stand-in for the push service SDK's manager (com.baidu.android.pushservice, not served by any
 * registry). No push server is reached; it keeps whether the app turned push on or off.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {

	private static boolean enabled;

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		enabled = true;
	}

	public static void resumeWork(Context context) {
		enabled = true;
	}

	public static void stopWork(Context context) {
		enabled = false;
	}

	public static boolean isPushEnabled(Context context) {
		return enabled;
	}
}
