/*
 * Puts the fragment's list, cast to PullToRefreshListView, into its refreshing state, but only
 * while the fragment's canGoon() check passes.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class AlbumListRefreshRunnable implements Runnable {
	final AlbumListFragment fragment;
	AlbumListRefreshRunnable(AlbumListFragment aThis) {
		fragment = aThis;
	}

	public void run() {
		if (fragment.canGoon()) {
			((PullToRefreshListView) fragment.mListView).toRefreshing();
		}
	}

}
