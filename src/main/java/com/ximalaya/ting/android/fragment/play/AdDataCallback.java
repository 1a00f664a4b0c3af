package com.ximalaya.ting.android.fragment.play;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.library.model.AppAd;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

import java.util.List;

/**
 * Banner ads of the player for the playing sound ({ret, data: [ad]}): the first one is shown, and
 * they take turns from then on; without ads the banner stays away.
 */
class AdDataCallback extends ApiCallback {
	final PlayerFragment fragment;

	AdDataCallback(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.isAdded()) {
			return;
		}
		List<AppAd> ads = null;
		try {
			JSONObject json = JSON.parseObject(content);
			if (json.getIntValue("ret") == 0) {
				ads = JSON.parseArray(json.getString("data"), AppAd.class);
			}
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		// The ads belong to this sound now; they are asked for again when the sound changes.
		fragment.mIsChangeForAd = false;
		fragment.mCommTopAdList = ads;
		if (ads == null || ads.isEmpty()) {
			fragment.stopAutoSwapAds();
			fragment.adLayout.setVisibility(android.view.View.GONE);
			return;
		}
		fragment.showAdImage();
	}
}
