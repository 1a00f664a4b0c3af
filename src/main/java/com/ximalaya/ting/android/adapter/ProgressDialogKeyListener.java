package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the clear-progress dialog open until the task ends.
 */
class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
	final AlbumDownloadClearTask owner;

	ProgressDialogKeyListener(AlbumDownloadClearTask owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// consume every key so the dialog cannot be dismissed
		return true;
	}

}
