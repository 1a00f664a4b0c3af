package com.ximalaya.ting.android.fragment.album;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Long press on a track: offers like / comment for it.
 */
class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AlbumFragment fragment;

	AlbumItemLongClickListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - fragment.mListView.getHeaderViewsCount();
		if (fragment.soundDataList == null || index < 0 || index >= fragment.soundDataList.size())
			return false;
		fragment.mSoundsAdapter.handleItemLongClick(ModelHelper.toSoundInfo(fragment.soundDataList.get(index)), view);
		return true;
	}
}
