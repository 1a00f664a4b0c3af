/*
 * Click handler that resumes one held DownloadTask through the DownloadHandler obtained for the
 * activity.
 */
package com.ximalaya.ting.android.communication;

import android.app.Activity;
import android.content.DialogInterface;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

class ResumeDownloadListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;

	final Activity activity;

	final DownloadTask task;

	ResumeDownloadListener(DownLoadTools tools, Activity activity, DownloadTask task) {
		this.tools = tools;
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadHandler downloadHandler = DownloadHandler.getInstance(activity);
		// If no handler is returned, the click simply has no effect instead of throwing.
		if (downloadHandler != null) {
			downloadHandler.resume(task);
		}
	}
}
