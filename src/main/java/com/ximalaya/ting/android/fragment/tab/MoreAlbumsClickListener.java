package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.findings.FindingHotAlbumListFragment;

/**
 * "More" of the recommended albums: opens the recommended album list.
 */
class MoreAlbumsClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	MoreAlbumsClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.setPlayPath("play_recommended_album");
		Bundle bundle = new Bundle();
		bundle.putInt(FindingHotAlbumListFragment.FROM, FindingHotAlbumListFragment.FROM_RECOMMEND_ALBUM);
		fragment.startFragment(FindingHotAlbumListFragment.class, bundle);
	}
}
