package com.ximalaya.ting.android.fragment.userspace;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * The user's points and how many more times today sharing (behavior 4) earns them: shows the
 * points and the share task's rest; on failure the points show as not fetched.
 */
class ScoreQueryCallback extends ApiCallback {
	final MyScoreFragment fragment;

	ScoreQueryCallback(MyScoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.canGoon()) {
			return;
		}
		JSONObject json = null;
		try {
			json = JSON.parseObject(content);
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		if (json == null || json.getIntValue("ret") != 0) {
			fragment.setScore(-1);
			return;
		}
		fragment.setScore(json.getIntValue("point"));
		if (json.containsKey("restTimes") && !fragment.tasks.isEmpty()) {
			fragment.tasks.get(0).restTimes = json.getIntValue("restTimes");
			fragment.mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int code, String message) {
		if (fragment.canGoon()) {
			fragment.setScore(-1);
		}
	}
}
