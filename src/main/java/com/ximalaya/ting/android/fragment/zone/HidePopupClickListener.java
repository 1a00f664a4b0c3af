/*
 * View click handler that dismisses the fragment's picture popup when it exists and is showing;
 * otherwise it does nothing.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

class HidePopupClickListener implements View.OnClickListener {
	
	final CommentListFragment fragment;
	
	HidePopupClickListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.mPopupDialog != null && fragment.mPopupDialog.isShowing()) {
			fragment.mPopupDialog.dismiss();
		}
	}
}
