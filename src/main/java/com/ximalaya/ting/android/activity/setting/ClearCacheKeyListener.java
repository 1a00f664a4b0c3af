package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the cache-clearing dialog; keeps it open until the task ends.
 */
class ClearCacheKeyListener implements DialogInterface.OnKeyListener {
	final ClearCacheTask task;

	ClearCacheKeyListener(ClearCacheTask task) {
		this.task = task;
	}

	// swallows all keys so the progress dialog cannot be closed
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}
}
