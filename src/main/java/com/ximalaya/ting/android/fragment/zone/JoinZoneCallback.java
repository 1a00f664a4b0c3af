/*
 * Handles the server reply to a join-zone request for ZoneFragment. A reply whose "ret" is 0 marks
 * the zone joined and swaps the follow icon, and any other reply, parsed or not, shows an error
 * toast. onFinish hides the progress bar whatever the outcome.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class JoinZoneCallback extends ApiCallback{
	final ZoneFragment fragment;

	JoinZoneCallback(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// An empty reply is ignored and shows no toast at all.
		if (!TextUtils.isEmpty(response)) {
			JSONObject jo = null;
			try {
				jo = JSON.parseObject(response);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			}
			if (jo != null && jo.getIntValue("ret") == 0) {
				fragment.mZone.getMyZone().setIsJoint(true);
				fragment.followIv.setImageResource(R.drawable.zone_unfollow);
				fragment.showToast("申请加入圈子成功");
			}else{
				// jo is null here when parsing threw, so the toast falls back to the plain error
				// text without server detail.
				String msg = jo == null ? null : jo.getString("msg");
				String toast = TextUtils.isEmpty(msg) ? "申请加入圈子发生错误" : "申请加入圈子发生错误:" + msg;
				fragment.showToast(toast);
			}
		}
	}

	@Override
	public void onNetError(int code, String message) {
		fragment.showToast("亲，网络错误啦，请稍后再试！");
	} 
	
	@Override
	public void onFinish() {
		fragment.mProgressBar.setVisibility(View.GONE);
	}

}
