/*
 * Handles the reply to a join request sent from the recommended list of ZoneEntryFragment. On ret
 * 0 it sets the model's joined flag and calls refreshAfterFollowRecommend with that model;
 * otherwise it toasts an error with the server msg appended when one exists. Network failures get
 * a generic toast.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * 加入推荐圈子响应处理器
 */
class FollowRecommendResponseHandler extends ApiCallback {

	final ZoneEntryFragment fragment;
	final ZoneModel model;
	
	FollowRecommendResponseHandler(final ZoneEntryFragment fragment, final ZoneModel model) {
		this.fragment = fragment;
		this.model = model;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.canGoon())
			return;
		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = null;
			try {
				jo = JSON.parseObject(content);
			} catch (Exception e) {
				// A parse failure is only logged; jo stays null and the else branch shows the
				// plain error text.
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			}
			if (jo != null && jo.getIntValue("ret") == 0) {
				// The flag is set before refreshAfterFollowRecommend so the refresh sees the model
				// as joined.
				model.getMyZone().setIsJoint(true);
				fragment.refreshAfterFollowRecommend(model);
				fragment.showToast("申请加入圈子成功");
			} else {
				String msg = jo == null ? null : jo.getString("msg");
				String showInfo = TextUtils.isEmpty(msg) ? "申请加入圈子发生错误" : "申请加入圈子发生错误:" + msg;
				fragment.showToast(showInfo);
			}
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		fragment.showToast("亲，网络错误啦，请稍后再试！");
	}
	
	@Override
	public void onFinish() {
		fragment.mProgressBar.setVisibility(View.GONE);
	}
	
}
