package com.ximalaya.ting.android.fragment.userspace;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * Collect state of the two albums shown: "status" maps each album id to 1 when collected; each
 * album's "收藏" button is redrawn to match.
 */
class AlbumSubscribeCallback extends ApiCallback {
	final OtherSpaceFragment fragment;
	final List<AlbumModel> albums;
	final List<View> views;

	AlbumSubscribeCallback(OtherSpaceFragment aThis, List<AlbumModel> albums, List<View> views) {
		fragment = aThis;
		this.albums = albums;
		this.views = views;
	}

	@Override
	public void onSuccess(String response) {
		if (!fragment.canGoon() || TextUtils.isEmpty(response)) {
			return;
		}
		JSONObject json = null;
		try {
			json = JSON.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null || json.getIntValue("ret") != 0 || json.getJSONObject("status") == null) {
			return;
		}
		JSONObject status = json.getJSONObject("status");
		for (int i = 0; i < albums.size() && i < views.size(); i++) {
			AlbumModel album = albums.get(i);
			album.isFavorite = status.getIntValue(album.albumId + "") == 1;
			fragment.setCollectStatus(views.get(i), album.isFavorite);
		}
	}
}
