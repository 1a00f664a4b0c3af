package com.ximalaya.ting.android.fragment.tab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Shows the title of the hottest zone post on the zone tile.
 */
class ZoneHotPostRequestCallback extends ApiCallback {
	final FindingFragment fragment;

	ZoneHotPostRequestCallback(FindingFragment f) {
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.canGoon() || TextUtils.isEmpty(content) || fragment.zoneHostPostTitleTxt == null) {
			return;
		}
		try {
			JSONObject json = JSON.parseObject(content);
			if (json == null || json.getIntValue("ret") != 0) {
				return;
			}
			Object result = json.get("result");
			PostModel post = null;
			if (result instanceof JSONArray) {
				JSONArray posts = (JSONArray) result;
				if (posts.size() > 0) {
					post = posts.getObject(0, PostModel.class);
				}
			} else if (result instanceof JSONObject) {
				post = ((JSONObject) result).toJavaObject(PostModel.class);
			}
			if (post != null && !TextUtils.isEmpty(post.getTitle())) {
				fragment.zoneHostPostTitleTxt.setText(post.getTitle());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, String message) {
	}
}
