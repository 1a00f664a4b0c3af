package com.ximalaya.ting.android.fragment.album;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Result of the points query before an album download: the user's points, how many have bought
 * the album and the points it needs go to onGetScoreFinish; the download button is enabled again
 * in every case.
 */
class DeductScoreCallback extends ApiCallback {
	final AlbumFragment fragment;

	DeductScoreCallback(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void onFinish() {
		if (fragment.downloadAlbum != null)
			fragment.downloadAlbum.setClickable(true);
	}

	@Override
	public void onSuccess(String responseBody) {
		if (!fragment.isAdded())
			return;
		try {
			JSONObject json = JSONObject.parseObject(responseBody);
			if (json.getIntValue("ret") == 0) {
				int userScore = json.getIntValue("userPoint");
				if (fragment.mScoreManage != null)
					fragment.mScoreManage.setScore(userScore);
				fragment.onGetScoreFinish(userScore, json.getIntValue("chargeCustomers"), json.getIntValue("needScore"));
			} else {
				fragment.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			fragment.showToast("不能获取积分信息");
		}
	}

	@Override
	public void onFailure(int code, String content) {
		fragment.showToast("亲，网络错误");
	}
}
