package com.ximalaya.ting.android.fragment.album;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Row tap: plays the album's loaded tracks from the tapped one.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumFragment fragment;

	AlbumItemClickListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - fragment.mListView.getHeaderViewsCount();
		if (fragment.soundDataList == null || index < 0 || index >= fragment.soundDataList.size())
			return;
		PlayTools.gotoPlay(3, ModelHelper.albumSoundlistToSoundInfoList(fragment.soundDataList), index, fragment.mActivity);
	}
}
