package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.OneClickHelper;

/**
 * A tap on one of the two album slots opens that album; "from" tells where the user page was
 * opened from, as AlbumListItemClickListener maps it.
 */
class AlbumTowClickListener implements View.OnClickListener {
	final OtherSpaceFragment fragment;
	final AlbumModel album;

	AlbumTowClickListener(OtherSpaceFragment aThis, AlbumModel album) {
		fragment = aThis;
		this.album = album;
	}

	public void onClick(View v) {
		if (!OneClickHelper.getInstance().onClick(v)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("album", JSON.toJSONString(album));
		switch (fragment.mFrom) {
		case OtherSpaceFragment.FROM_HOT_ANCHOR:
			bundle.putInt("from", 4);
			break;
		case OtherSpaceFragment.FROM_SEARCH:
			bundle.putInt("from", 8);
			break;
		case OtherSpaceFragment.FROM_FOCUS:
			bundle.putInt("from", 7);
			break;
		}
		fragment.startFragment(AlbumFragment.class, bundle);
	}
}
