package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadPercentListener;
import com.ximalaya.ting.android.net.ProgressEntityWrapper;

/**
 * Turns the bytes sent of a recording upload into a percentage and tells the upload listener
 * each time the percentage changes.
 */
class UploadProgressCallback implements ProgressEntityWrapper.ProgressListener {
	final HttpUtil httpUtil;
	final long totalLength;
	final UploadPercentListener uploadPercentListener;
	final RecordingModel recordingModel;
	private int lastPercent = -1;

	UploadProgressCallback(HttpUtil httpUtil, long totalLength,
			UploadPercentListener uploadPercentListener, RecordingModel recordingModel) {
		this.httpUtil = httpUtil;
		this.totalLength = totalLength;
		this.uploadPercentListener = uploadPercentListener;
		this.recordingModel = recordingModel;
	}

	@Override
	public void transferred(long transferredBytes) {
		if (totalLength <= 0 || uploadPercentListener == null) {
			return;
		}
		int percent = (int) Math.min(100, transferredBytes * 100 / totalLength);
		if (percent != lastPercent) {
			lastPercent = percent;
			uploadPercentListener.updateUploadPercent(recordingModel, percent);
		}
	}
}
