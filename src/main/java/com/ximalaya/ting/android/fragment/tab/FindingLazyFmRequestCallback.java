package com.ximalaya.ting.android.fragment.tab;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Answer to "has the lazy radio anything new since the last fetch": new content shows the flag on
 * the tile (a 304 comes back as an error and leaves it hidden). The If-Modified-Since header is
 * taken off again in every case.
 */
class FindingLazyFmRequestCallback extends ApiCallback {
	final FindingFragment fragment;
	final RequestManager requestManager;

	FindingLazyFmRequestCallback(FindingFragment f, RequestManager rm) {
		fragment = f;
		requestManager = rm;
	}

	@Override
	public void onFinish() {
		requestManager.getAsyncHttpClient().removeHeader("If-Modified-Since");
		requestManager.getSyncHttpClient().removeHeader("If-Modified-Since");
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.canGoon() || TextUtils.isEmpty(content)) {
			return;
		}
		try {
			JSONObject json = JSON.parseObject(content);
			if (json != null && json.getIntValue("ret") == 0
					&& (!json.containsKey("isUpdate") || json.getBooleanValue("isUpdate"))) {
				fragment.lazyFmFlagImg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, String message) {
	}
}
