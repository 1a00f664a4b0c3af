/*
 * Consumes every key event on the deletion progress dialog by returning true, so Back cannot close
 * it while files are deleted.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DeleteProgressKeyListener implements DialogInterface.OnKeyListener {
	final ClearAllTask2 task;

	DeleteProgressKeyListener(ClearAllTask2 task) {
		this.task = task;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
