/*
 * Passes a long-pressed recording to the adapter's long-click handling and returns whether the
 * event was consumed.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;

class OtherSpaceItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final OtherSpaceFragment fragment;
	OtherSpaceItemLongClickListener(OtherSpaceFragment aThis) {
		fragment = aThis;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isHandle = false;
		// Subtracts the header count to get an adapter index; e.g. with one header, position 4
		// becomes item 3. Header rows fall below zero and return false.
		position = position - fragment.mListview.getHeaderViewsCount();
		if(position >= 0 && position < fragment.otherSpaceAdapter.getCount()){
			RecordingModel recordingModel = (RecordingModel) fragment.otherSpaceAdapter.getData().get(position);
			fragment.otherSpaceAdapter.handleItemLongClick(recordingModel, view);
			isHandle = true;
		}
		return isHandle;
	}

}
