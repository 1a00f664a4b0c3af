/*
 * Negative button of Enable3gTask's warning: after dismissing and cancelling the dialog, it still
 * calls downloadTemp with the flag false, reached through the task's Enable3gConfirmListener and
 * FreeFlowPromptListener; a null dialog skips the call.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class Decline3gDownloadListener implements DialogInterface.OnClickListener {
	final Enable3gTask parentTask;
	Decline3gDownloadListener(Enable3gTask parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();

			parentTask.clickListener.freeFlowListener.downLoadTools.downloadTemp(parentTask.clickListener.freeFlowListener.task, false,
					parentTask.clickListener.freeFlowListener.context);
		}
	}
}
