/*
 * Toggles membership from the follow button on ZoneDetailFragment. Joined users are asked to
 * confirm before ExitZoneConfirmCallback sends the delete; others get a POST handled by
 * JoinZoneResponseHandler. Logged-out users are sent to LoginActivity.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ViewUtil;

/**
 * 圈子加入点击监听器
 */
class ZoneJoinClickListener implements View.OnClickListener {

	final ZoneDetailFragment fragment;
	
	ZoneJoinClickListener(final ZoneDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!UserInfoMannage.hasLogined()) {
			Intent intent = new Intent(fragment.mCon, LoginActivity.class);
			fragment.startActivity(intent);
			return;
		}
		// The tap is ignored until the zone and its membership info are loaded.
		if (fragment.mZone == null || fragment.mZone.getMyZone() == null)
			return;
		if (fragment.mZone.getMyZone().isJoint()) {
			// 退出圈子
			ViewUtil.showConfirm(fragment.getActivity(), "确认要退出该圈子吗？", new ExitZoneConfirmCallback(this));
		} else {
			// 加入圈子
			fragment.mProgressBar.setVisibility(View.VISIBLE);
			RequestParams params = new RequestParams();
			// The id is sent as a string form parameter.
			params.put("zoneId", "" + fragment.mZone.getId());
			RequestManager.getInstance().post(ZoneConstants.URL_MY_ZONES, params,
					new JoinZoneResponseHandler(this));
		}
	}
	
}
