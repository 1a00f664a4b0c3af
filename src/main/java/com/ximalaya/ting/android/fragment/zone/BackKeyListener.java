/*
 * Dialog key listener that sends the back key to the comment fragment's own back handling.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	
	final CommentListFragment fragment;
	
	BackKeyListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				fragment.onBackPressed();
			}
			// Consuming both down and up back events keeps the dialog from acting on back itself.
			return true;
		}
		return false;
	}
}
