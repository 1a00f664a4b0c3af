/*
 * Passes a long-pressed row to the adapter's own long-click handling, after removing the header
 * rows from the position.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.Likeable;

class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadSoundsListFragment fragment;

	DownloadItemLongClickListener(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int rawPosition, long id) {
		int position = rawPosition - fragment.downloadListView.getHeaderViewsCount();
		boolean handled = false;
		// Bounds are checked against the adapter's count, not downloadTaskList; false is returned
		// for headers and out-of-range rows, so the press is left unconsumed.
		if (position >= 0 && position < fragment.soundsDownloadAdapter.getCount()) {
			Likeable soundinfo = fragment.soundsDownloadAdapter.getData().get(position);
			fragment.soundsDownloadAdapter.handleItemLongClick(soundinfo, view);
			handled = true;
		}
		return handled;
	}
}
