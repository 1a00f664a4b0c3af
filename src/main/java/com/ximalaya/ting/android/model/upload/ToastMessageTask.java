/*
 * Runnable that shows a short Toast of its message with the UploadThread's context; withMessage
 * returns itself so it can go straight to runOnUiThread.
 */
package com.ximalaya.ting.android.model.upload;

import android.widget.Toast;

class ToastMessageTask implements Runnable {
	String message;

	final UploadThread uploadThread;

	ToastMessageTask(UploadThread uploadThread) {
		this.uploadThread = uploadThread;
	}

	@Override
	public void run() {
		Toast.makeText(uploadThread.myContext, message, Toast.LENGTH_SHORT).show();
	}

	public Runnable withMessage(String msg) {
		message = msg;
		return this;
	}
}
