/*
 * Deferred step that, if the fragment can still proceed, opens the emotion/picture panel and shows
 * the emotion grid.
 */
package com.ximalaya.ting.android.fragment.zone;

class ShowEmotionRunnable implements Runnable {

	final CommentListFragment fragment;
	
	ShowEmotionRunnable(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.canGoon()) {
			fragment.showEmotionOrPic(true);
			fragment.mEmotionSelector.showEmotionGrid();
		}
	}
}
