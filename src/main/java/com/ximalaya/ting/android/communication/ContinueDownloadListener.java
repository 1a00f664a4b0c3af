/*
 * Positive button of FreeFlowPromptListener's data-usage warning; it calls downloadTemp for the
 * held task and context with the flag true.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class ContinueDownloadListener implements DialogInterface.OnClickListener {
	final FreeFlowPromptListener listener;
	ContinueDownloadListener(FreeFlowPromptListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.downLoadTools.downloadTemp(listener.task, true, listener.context);
	}
}
