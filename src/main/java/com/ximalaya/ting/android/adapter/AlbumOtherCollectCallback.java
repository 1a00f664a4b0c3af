package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Answer to collecting or uncollecting an album: flips isFavorite on success (791: already
 * collected) and redraws the button while the row still shows this album.
 */
class AlbumOtherCollectCallback extends ApiCallback {
	final Context context;
	final AlbumItemHolder holder;
	final AlbumModel album;

	AlbumOtherCollectCallback(Context context, AlbumItemHolder holder, AlbumModel album) {
		this.context = context;
		this.holder = holder;
		this.album = album;
	}

	private void updateButton() {
		if (holder.collect.getTag(R.string.app_name) == album) {
			AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
		}
	}

	@Override
	public void onError(int code, String message) {
		Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
		updateButton();
	}

	@Override
	public void onSuccess(String content) {
		JSONObject jo = null;
		try {
			jo = TextUtils.isEmpty(content) ? null : JSON.parseObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jo == null) {
			Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			updateButton();
			return;
		}
		int ret = jo.getIntValue("ret");
		String msg;
		if (ret == 0) {
			album.isFavorite = !album.isFavorite;
			msg = album.isFavorite ? "收藏成功！" : "取消收藏成功！";
		} else {
			if (ret == 791) {
				album.isFavorite = true;
			}
			msg = jo.getString("msg") == null ? "亲，操作失败，请稍后再试！" : jo.getString("msg");
		}
		updateButton();
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
