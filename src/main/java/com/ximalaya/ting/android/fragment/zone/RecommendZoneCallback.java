/*
 * Loads recommended zones for ZoneEntryFragment, keeping every parsed zone in mAllRecomendZones
 * and at most three in mRecommendZoneList for display. The border and the "more" view appear only
 * when more than three zones come back. onFinish stops the loading indicators, clears
 * mIsRecommendZoneLoading and hides the whole section when no zone is shown.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.ViewUtil;

import java.util.List;

class RecommendZoneCallback extends ApiCallback{
	final ZoneEntryFragment fragment;

	RecommendZoneCallback(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNetError(int code, String message) {
		fragment.showErrorOnce("亲，网络错误啦，请稍后再试！");
		fragment.mNetErrorLoadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(String response) {
		if(!fragment.canGoon()){
			return;
		}
		JSONObject json = fragment.parseJSON(response);
		if(json != null){
			// Both lists are cleared before "result" is checked, so an empty result or a parse
			// failure empties the section instead of keeping stale zones.
			fragment.mRecommendZoneList.clear();
			fragment.mAllRecomendZones.clear();
			String result = json.getString("result");
			if(TextUtils.isEmpty(result)){
				fragment.mRecommendZoneAdapter.notifyDataSetChanged();
				return ;
			}
			List<ZoneModel> zones = null;
			try {
				zones = JSON.parseArray(result, ZoneModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When nothing parses, the border and "more" view keep their previous visibility, but
			// onFinish then hides the whole section.
			if(zones != null && zones.size() != 0){
				fragment.mAllRecomendZones.addAll(zones);
				// With 5 zones, all 5 go into mAllRecomendZones and the first 3 into
				// mRecommendZoneList, and the "more" view is shown. With 3 or fewer, all of them
				// are listed and it is hidden.
				if(zones.size() <= 3){
					fragment.mRecommendZoneList.addAll(zones);
					fragment.mRecomendZoneBorder.setVisibility(View.GONE);
					fragment.mRecommendZoneMoreTv.setVisibility(View.GONE);
				}else{
					fragment.mRecommendZoneList.addAll(zones.subList(0, 3));
					fragment.mRecomendZoneBorder.setVisibility(View.VISIBLE);
					fragment.mRecommendZoneMoreTv.setVisibility(View.VISIBLE);
				}
			}
			ViewUtil.setListViewHeight(fragment.mRecommendListView);
			fragment.mRecommendZoneAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish() {
		fragment.hideContentLoading();
		fragment.mScrollView.onRefreshComplete();
		fragment.mLoadingView.setVisibility(View.GONE);
		fragment.mIsRecommendZoneLoading = false;
		
		if(fragment.mRecommendZoneList == null || fragment.mRecommendZoneList.isEmpty()){
			fragment.mRecommendZoneLayout.setVisibility(View.GONE);
		}else{
			fragment.mRecommendZoneLayout.setVisibility(View.VISIBLE);
		}
	}

}
