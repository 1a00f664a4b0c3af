package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the download-clearing dialog; the task reference is held but unused.
 */
class ConsumeKeyListener implements DialogInterface.OnKeyListener {
	final ClearDownloadTask task;

	ConsumeKeyListener(ClearDownloadTask task) {
		this.task = task;
	}

	// swallows all keys so the progress dialog cannot be closed
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}
}
