/*
 * Negative-button handler for the mobile-data dialog: it closes the dialog and resumes the
 * listener's album download with the flag false. A null dialog makes the click do nothing.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class PauseDownloadListener implements DialogInterface.OnClickListener {
	final ConfirmMobileDataTask task;

	PauseDownloadListener(ConfirmMobileDataTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(dialog != null) {
			dialog.dismiss();
			dialog.cancel();


			task.params.tools.downloadAlbumSounds(task.params.list, task.params.taskId, false, task.params.callback);
		}
	}

}
