/*
 * Loads the user's own zone list into ZoneEntryFragment.mMyZoneList and redraws that section.
 * Logged-out users get a not-in-zone hint, and network errors get a retry layout. onFinish clears
 * the loading indicators and resets mIsMyZoneLoading.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子响应处理器
 */
class MyZoneResponseHandler extends ApiCallback {

	final ZoneEntryFragment fragment;
	
	MyZoneResponseHandler(final ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		fragment.showErrorOnce("亲，网络错误啦，请稍后再试！");
		// Zones that are already loaded stay on screen; the hint and layout are hidden only when
		// there is nothing to show.
		if (fragment.mMyZoneList == null || fragment.mMyZoneList.isEmpty()) {
			fragment.mNotInZoneTv.setVisibility(View.GONE);
			fragment.mMyZoneLayout.setVisibility(View.GONE);
		}
		fragment.mNetErrorLoadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.canGoon())
			return;
		if (!UserInfoMannage.hasLogined()) {
			fragment.mNotInZoneTv.setVisibility(View.VISIBLE);
			fragment.mMyZoneLayout.setVisibility(View.GONE);
		} else {
			// A null parse result leaves the list and view untouched.
			JSONObject jo = fragment.parseJSON(content);
			if (jo != null) {
				// The list is cleared before it is filled, so each successful load replaces the
				// old zones rather than appending; an empty result or a failed array parse
				// therefore shows no zones.
				fragment.mMyZoneList.clear();
				String result = jo.getString("result");
				if (TextUtils.isEmpty(result)) {
					fragment.refreshMyZoneView();
					return;
				}
				List<ZoneModel> zoneList = null;
				try {
					zoneList = JSON.parseArray(result, ZoneModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (zoneList != null && zoneList.size() != 0) {
					fragment.mMyZoneList.addAll((ArrayList<ZoneModel>) zoneList);
				}
				fragment.refreshMyZoneView();
			}
		}
	}
	
	@Override
	public void onFinish() {
		fragment.hideContentLoading();
		fragment.mScrollView.onRefreshComplete();
		fragment.mLoadingView.setVisibility(View.GONE);
		// Cleared last, after the views are reset, to mark this load as ended.
		fragment.mIsMyZoneLoading = false;
	}
	
}
