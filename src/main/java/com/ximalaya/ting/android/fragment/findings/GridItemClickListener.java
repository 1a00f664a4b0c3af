package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;

/**
 * Opens the tapped album, passing it as JSON under "hot_album".
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final FocusAlbumListFragment fragment;

	GridItemClickListener(FocusAlbumListFragment focusAlbumListFragment) {
		fragment = focusAlbumListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.dataList == null || position < 0 || position >= fragment.dataList.size())
			return;
		Bundle bundle = new Bundle();
		bundle.putString("hot_album", JSON.toJSONString(fragment.dataList.get(position)));
		fragment.startFragment(AlbumFragment.class, bundle);
	}
}
