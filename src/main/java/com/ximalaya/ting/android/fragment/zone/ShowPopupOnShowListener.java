/*
 * When a dialog appears, shows the fragment's picture popup at the bottom of the window holding
 * the given anchor view. The popup is created on first use and reused afterwards.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

class ShowPopupOnShowListener implements DialogInterface.OnShowListener {

	final CommentListFragment fragment;
	final View anchorView;
	
	ShowPopupOnShowListener(CommentListFragment fragment, View anchorView) {
		this.fragment = fragment;
		this.anchorView = anchorView;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		if (fragment.mPopupDialog == null) {
			fragment.mPopupDialog = fragment.new PopupWindows(fragment.mCon, fragment.mPicGridView);
		}
		fragment.mPopupDialog.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}
}
