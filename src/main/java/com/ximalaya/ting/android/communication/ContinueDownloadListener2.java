/*
 * Positive-button handler for the mobile-data dialog: it resumes the album download with the flag
 * true, reading tools, list, task id and callback from the task's listener.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class ContinueDownloadListener2 implements DialogInterface.OnClickListener {
	final ConfirmMobileDataTask task;

	ContinueDownloadListener2(ConfirmMobileDataTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.params.tools.downloadAlbumSounds(task.params.list, task.params.taskId, true, task.params.callback);
	}

}
