/*
 * Passes a long-pressed sound to the adapter's long-click handling. The list position is first
 * turned into an adapter index by subtracting the header rows.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;

class SoundListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SoundListFragment fragment;
	SoundListItemLongClickListener(SoundListFragment aThis) {
		fragment = aThis;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isHandle = false;
		position = position - fragment.mListView.getHeaderViewsCount();
		if (position >= 0 && position < fragment.soundListAdapter.getCount()) {
			RecordingModel recordingModel = (RecordingModel) fragment.soundListAdapter.getData().get(position);
			// Only rows with a download_id other than -1 and a processState other than 0 are
			// handled. Other rows and header rows return false, so the press is not consumed.
			if(recordingModel.download_id != -1 && recordingModel.processState != 0){
				fragment.soundListAdapter.handleItemLongClick(recordingModel, view);
				isHandle = true;
			}
		}
		return isHandle;
	}

}
