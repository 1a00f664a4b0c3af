package com.ximalaya.ting.android.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Reply to the follow sent on resume: once the server took it, the user to follow after log-in is
 * cleared, so it is sent only once.
 */
class FollowResponseCallback extends ApiCallback {
	final MainTabActivity2 activity;

	FollowResponseCallback(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		Logger.v("MainTabActivity2", "follow: " + content);
		try {
			JSONObject json = JSON.parseObject(content);
			if (json != null && json.getIntValue("ret") == 0) {
				((MyApplication) activity.getApplication()).setUserId(-1L);
			}
		} catch (Exception e) {
			Logger.e("MainTabActivity2", "follow reply: " + e.getMessage());
		}
	}

	@Override
	public void onError(int code, String message) {
		Logger.v("MainTabActivity2", "follow failed: " + code + " " + message);
	}
}
