/*
 * Handles the reply to a follow-status request. When ret is 0, it parses the data array into
 * relationships and copies each isFollow flag onto the anchor in the shared list that has the same
 * uid. The bottom action bar is refreshed on success, on a nonzero ret and on error alike.
 */
package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mAnchorList;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.model.anchor.UserRelationship;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * 获取当前用户关注的全部或部分anchor
 */
class FollowStatusCallback extends ApiCallback {

	final LanRenRadioActivity activity;

	FollowStatusCallback(LanRenRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		JSONObject json = JSONObject.parseObject(response);
		if (json.getIntValue("ret") == 0) {
			String body = json.getString("data");
			List<UserRelationship> followingList = JSONObject.parseArray(body,
					UserRelationship.class);
			for (RecommendAnchorModel model : mAnchorList) {
				if (model.getAnchorInfo() != null) {
					// The first matching uid wins, and anchors with no match keep their previous
					// flag.
					for (UserRelationship relat : followingList) {
						if (relat.getUid() == model.getAnchorInfo().getUid()) {
							model.getAnchorInfo().setIsFollowed(
									relat.getIsFollow());
							break;
						}
					}
				}
			}
		}
		activity.refreshBottomActionBar();
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		activity.refreshBottomActionBar();
	}
}
