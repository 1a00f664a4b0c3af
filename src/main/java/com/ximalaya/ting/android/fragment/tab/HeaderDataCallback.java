package com.ximalaya.ting.android.fragment.tab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * The discover header from the server: a good answer (ret 0) is cached and shown; anything else
 * leaves the cached header on screen.
 */
class HeaderDataCallback extends ApiCallback {
	final FindingHotFragmentNew fragment;

	HeaderDataCallback(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.canGoon() || TextUtils.isEmpty(content)) {
			return;
		}
		JSONObject json = null;
		try {
			json = JSON.parseObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json != null && json.getIntValue("ret") == 0) {
			fragment.saveHeaderInfoToCache(content);
			fragment.parseHeaderJSON(content);
		}
	}

	@Override
	public void onError(int code, String message) {
		if (fragment.canGoon()) {
			fragment.showToast("亲，网络错误啦！");
		}
	}
}
