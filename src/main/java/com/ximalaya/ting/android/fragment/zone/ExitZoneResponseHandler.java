/*
 * Processes the reply to the DELETE sent by ExitZoneConfirmCallback, reaching ZoneDetailFragment
 * through parent.parent. On ret 0 it clears the joined flag and swaps the follow icon back to
 * zone_follow; other replies show an error toast with the server msg when present.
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
 * 退出圈子响应处理器
 */
class ExitZoneResponseHandler extends ApiCallback {

	final ExitZoneConfirmCallback parent;
	
	ExitZoneResponseHandler(final ExitZoneConfirmCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(String content) {
		// Nothing is updated when canGoon fails.
		if (!parent.parent.fragment.canGoon())
			return;
		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = null;
			try {
				jo = JSON.parseObject(content);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				// Unlike the join handlers, a JSON parse failure returns here, so the user sees no
				// toast for it.
				return;
			}
			if (jo != null && jo.getIntValue("ret") == 0) {
				parent.parent.fragment.mZone.getMyZone().setIsJoint(false);
				parent.parent.fragment.followIv.setImageResource(R.drawable.zone_follow);
				parent.parent.fragment.showToast("退出圈子成功");
			} else {
				String msg = jo == null ? null : jo.getString("msg");
				String showInfo = TextUtils.isEmpty(msg) ? "退出圈子发生错误" : "退出圈子发生错误:" + msg;
				parent.parent.fragment.showToast(showInfo);
			}
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		parent.parent.fragment.showToast("亲，网络错误啦，请稍后再试！");
	}
	
	@Override
	public void onFinish() {
		// Hides the progress bar that ZoneJoinClickListener showed before the request.
		parent.parent.fragment.mProgressBar.setVisibility(View.GONE);
	}
	
}
