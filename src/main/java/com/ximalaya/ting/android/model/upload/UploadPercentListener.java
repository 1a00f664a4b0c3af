/*
 * Receives upload progress for a recording and the end of its upload attempt.
 */
package com.ximalaya.ting.android.model.upload;

import com.ximalaya.ting.android.model.sound.RecordingModel;

/**
 * 上传进度回调
 */
public interface UploadPercentListener {
	public void updateUploadPercent(RecordingModel model, int percent);

	public void uploadFinished(RecordingModel model);
}
