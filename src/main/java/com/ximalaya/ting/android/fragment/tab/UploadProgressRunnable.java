/*
 * Delivers one upload progress value to the fragment. The recording is attached afterwards through
 * setModel, which returns this so the call can be chained.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.model.sound.RecordingModel;

// 更新上传进度
class UploadProgressRunnable implements Runnable {

	final MySpaceFragment fragment;

	final int progress;

	UploadProgressRunnable(MySpaceFragment fragment, int progress) {
		this.fragment = fragment;
		this.progress = progress;
	}

	RecordingModel model;

	@Override
	public void run() {
		// If setModel was never called, running this does nothing.
		if (model != null) {
			fragment.updateUploadProgress(model, progress);
		}
	}

	public Runnable setModel(RecordingModel m) {
		model = m;
		return this;
	}
}
