/*
 * Dialog button handler that only dismisses its own dialog, with no change to the fragment's
 * state.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final CommentListFragment fragment;
	
	DismissDialogClickListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
