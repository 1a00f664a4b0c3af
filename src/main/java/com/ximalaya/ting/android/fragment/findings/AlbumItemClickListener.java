/*
 * Opens the album screen for a tapped grid cell, passing the album at that position serialized to
 * JSON under the "hot_album" key.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final FindingsHotAlbumFragment albumFragment;

	
	AlbumItemClickListener(FindingsHotAlbumFragment findingsHotAlbumFragment) {
		super();
		albumFragment = findingsHotAlbumFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// A missing list or a position past its end is ignored, so get never runs out of bounds.
		if (albumFragment.dataList == null
				|| position >= albumFragment.dataList.size())
			return;
		Bundle bundle = new Bundle();
		bundle.putString("hot_album",
				JSON.toJSONString(albumFragment.dataList.get(position)));
		albumFragment.startFragment(AlbumFragment.class, bundle);
	}
}
