/*
 * Opens the album page when a view for one album is tapped. The album given at construction is
 * serialized to JSON and handed to AlbumFragment in a bundle under the key "album".
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

class AlbumClickListener implements View.OnClickListener {
	final MySpaceFragment fragment;

	final AlbumModel album;

	AlbumClickListener(MySpaceFragment mySpaceFragment, AlbumModel a) {
		fragment = mySpaceFragment;
		album = a;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("album", JSON.toJSONString(album));
		fragment.startFragment(AlbumFragment.class, bundle);
	}
}
