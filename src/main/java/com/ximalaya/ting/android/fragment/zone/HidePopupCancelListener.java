/*
 * When the dialog is cancelled, dismisses the fragment's picture popup if it exists and is
 * showing, so the popup closes along with the dialog.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

class HidePopupCancelListener implements DialogInterface.OnCancelListener {

	final CommentListFragment fragment;
	
	HidePopupCancelListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.mPopupDialog != null && fragment.mPopupDialog.isShowing()) {
			fragment.mPopupDialog.dismiss();
		}
	}
}
