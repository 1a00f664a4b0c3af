/*
 * Carrier for upload progress values: ExFileBody fills its audio path, percentage and rm fields,
 * then starts it on a new thread. run() does nothing in this class, so only an overriding run()
 * acts on those values.
 */
package com.ximalaya.ting.android.model.upload;

import com.ximalaya.ting.android.model.sound.RecordingModel;

public class GenericRunnable implements Runnable {
	private Object object;

	private String audioPath;
	public int percentage;

	public RecordingModel rm;

	public String getAudioPath() {
		return this.audioPath;
	}

	public Object getObject() {
		return object;
	}

	public int getPercentage() {
		return percentage;
	}

	@Override
	public void run() {

	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void setPercentage(int percent) {
		this.percentage = percent;
	}
}
