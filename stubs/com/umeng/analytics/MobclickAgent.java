/*
 * Stand-in for the analytics SDK's agent (com.umeng.analytics; the one served version lacks
 * getConfigParams). No analytics server is reached: events are only logged, and online
 * parameters are empty, as before the SDK has fetched any.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		Log.d(TAG, eventId + " " + attributes);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/** An online parameter; empty when none was fetched. */
	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
