package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

/**
 * A recommended album's cover: opens the album tagged on it.
 */
class RecommendAlbumClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	RecommendAlbumClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag(R.string.app_name);
		if (!(tag instanceof AlbumModelNew)) {
			return;
		}
		fragment.setPlayPath("play_recommended_album");
		AlbumModel album = new AlbumModel();
		album.albumId = ((AlbumModelNew) tag).id;
		Bundle bundle = new Bundle();
		bundle.putString("album", JSON.toJSONString(album));
		bundle.putInt(AlbumFragment.FROM, AlbumFragment.FROM_RECOMMEND_ALBUM);
		fragment.startFragment(AlbumFragment.class, bundle);
	}
}
