package com.ximalaya.ting.android.activity;

import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Reply to the follow sent on resume; nothing on screen depends on it, so it is only logged.
 */
class FollowResponseCallback extends ApiCallback {
	final MainTabActivity2 activity;

	FollowResponseCallback(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		Logger.v("MainTabActivity2", "follow: " + content);
	}

	@Override
	public void onError(int code, String message) {
		Logger.v("MainTabActivity2", "follow failed: " + code + " " + message);
	}
}
