package com.ximalaya.ting.android.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.check_version.CheckVersionResult;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Reply of mobile/version at start: a version in it means a newer one is out, offered as a forced
 * or an optional upgrade; no version, or a failure, changes nothing.
 */
class VersionCheckCallback extends ApiCallback {
	final MainTabActivity2 activity;

	VersionCheckCallback(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		if (activity.isFinishing() || TextUtils.isEmpty(content)) {
			return;
		}
		CheckVersionResult result;
		try {
			result = JSON.parseObject(content, CheckVersionResult.class);
		} catch (Exception e) {
			Logger.log("解析json异常：" + Logger.getLineInfo());
			return;
		}
		if (result == null || result.ret != 0 || TextUtils.isEmpty(result.version)) {
			return;
		}
		if (result.forceUpdate) {
			activity.forceVersionUpdate(result.version, result.download);
		} else {
			activity.askVersionUpdate(result.version, result.download);
		}
	}
}
