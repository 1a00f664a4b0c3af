package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;

class SoundListMoreMenuListener implements AdapterView.OnItemClickListener {
	final SoundListFragment fragment;

	SoundListMoreMenuListener(SoundListFragment aThis) {
		fragment = aThis;
	}

	/**
	 * Position 0 is upload and 1 is delete; curClickItemPos includes the list's header rows, so
	 * upload subtracts them while delete receives it unchanged.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0: {// 上传
			RecordingModel recordingModel = (RecordingModel) fragment.soundListAdapter
					.getItem(fragment.curClickItemPos - fragment.mListView.getHeaderViewsCount());
			fragment.uploadRecorder(recordingModel);
			break;
		}
		case 1: {// 删除
			fragment.delMySounds(fragment.curClickItemPos);
			break;
		}
		}
		// The dialog is dismissed and set to null for any choice, so a later click needs a new
		// dialog.
		fragment.mPlayMoreDiaolog.dismiss();
		fragment.mPlayMoreDiaolog = null;
	}
}
