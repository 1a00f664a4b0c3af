/*
 * Dialog button handler that only dismisses the dialog it belongs to and leaves the fragment's
 * state untouched.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

class DismissAlertClickListener implements DialogInterface.OnClickListener {

	final CommentListFragment fragment;
	
	DismissAlertClickListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
