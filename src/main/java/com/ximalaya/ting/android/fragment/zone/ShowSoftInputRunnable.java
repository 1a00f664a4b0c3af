/*
 * Deferred step that opens the soft keyboard for the content editor, and is skipped if the
 * fragment can no longer proceed.
 */
package com.ximalaya.ting.android.fragment.zone;

class ShowSoftInputRunnable implements Runnable {

	final CommentListFragment fragment;
	
	ShowSoftInputRunnable(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.canGoon()) {
			fragment.mMethodManager.showSoftInput(fragment.mContentEt, 0);
		}
	}
}
