/*
 * Applies a server reply of favourite flags to a list of AlbumModel items and refreshes the
 * fragment's album adapter. The reply must parse as JSON with "ret" equal to 0 and carry a
 * "status" object keyed by album id. Any other reply, or a fragment that is no longer added,
 * leaves the albums untouched.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

class AlbumFavoriteStatusCallback extends ApiCallback {

	final AlbumListFragment albumListFragment;

	final List albums;

	AlbumFavoriteStatusCallback(AlbumListFragment fragment, List list)
	{
        albumListFragment = fragment;
		albums = list;
	}

	@Override
	public void onError(int i, String s) {
	}

	@Override
	public void onSuccess(String response) {
		if(!albumListFragment.isAdded()){
			return;
		}
		if(TextUtils.isEmpty(response)){
			return;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = JSON.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject == null){
			return;
		}
		if(jsonObject.getIntValue("ret") != 0){
			return;
		}
		jsonObject = jsonObject.getJSONObject("status");
		if(jsonObject == null){
			return;
		}
		for(int i = 0; i < albums.size(); ++i){
			AlbumModel albumModel = (AlbumModel)albums.get(i);
			// An album whose id key is absent from "status" reads as 0 from getIntValue and is
			// marked not favourite; only the value 1 sets the flag.
			albumModel.isFavorite = jsonObject.getIntValue(albumModel.albumId+"") == 1;
		}
		albumListFragment.albumAdapter.notifyDataSetChanged();
	}
}
