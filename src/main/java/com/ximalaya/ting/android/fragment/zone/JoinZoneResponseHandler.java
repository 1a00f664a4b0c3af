/*
 * Handles the reply to the POST that ZoneJoinClickListener sends to join a zone on
 * ZoneDetailFragment. On ret 0 it sets the zone's joined flag and switches the follow icon to
 * zone_unfollow, so the next tap on the button offers to leave; a failed ret shows the server msg
 * when present.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * 加入圈子响应处理器
 */
class JoinZoneResponseHandler extends ApiCallback {

	final ZoneJoinClickListener parent;
	
	JoinZoneResponseHandler(final ZoneJoinClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(String content) {
		if (!parent.fragment.canGoon())
			return;
		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = null;
			try {
				jo = JSON.parseObject(content);
			} catch (Exception e) {
				// A parse error is only logged, leaving jo null so the generic error toast
				// follows.
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			}
			if (jo != null && jo.getIntValue("ret") == 0) {
				parent.fragment.mZone.getMyZone().setIsJoint(true);
				// The icon is paired with isJoint: joined shows zone_unfollow, not joined shows
				// zone_follow.
				parent.fragment.followIv.setImageResource(R.drawable.zone_unfollow);
				parent.fragment.showToast("申请加入圈子成功");
			} else {
				String msg = jo == null ? null : jo.getString("msg");
				String showInfo = TextUtils.isEmpty(msg) ? "申请加入圈子发生错误" : "申请加入圈子发生错误:" + msg;
				parent.fragment.showToast(showInfo);
			}
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		parent.fragment.showToast("亲，网络错误啦，请稍后再试！");
	}
	
	@Override
	public void onFinish() {
		parent.fragment.mProgressBar.setVisibility(View.GONE);
	}
	
}
