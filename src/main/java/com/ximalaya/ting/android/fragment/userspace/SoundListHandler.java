/*
 * Dispatches messages to the sound-list fragment by their what code. 10001 updates one row from
 * the RecordingModel in obj at index arg1. 10002 refreshes the whole adapter if it exists, and
 * 10003 starts the upload thread. Other codes are ignored.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.model.sound.RecordingModel;

/**
 * 更新mysoundlist
 */
class SoundListHandler extends Handler {

	final SoundListFragment fragment;
	SoundListHandler(SoundListFragment aThis) {
		fragment = aThis;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10001) {
			RecordingModel model = (RecordingModel) msg.obj;
			int pos = msg.arg1;
			fragment.updateListView(model, pos);
		} else if (msg.what == 10002) {
			RecordingModel downloadModel = (RecordingModel) msg.obj;
			if (fragment.soundListAdapter != null) {
				fragment.soundListAdapter.notifyDataSetChanged();
			}
		} else if (msg.what == 10003) {
			fragment.startUploadThread();
		}
	}
}
