package com.ximalaya.ting.android.fragment.findings;

/**
 * Posted shortly after the grid is built: shows the refreshing state while the first page loads.
 */
class DelayedInitTask implements Runnable {
	final FocusAlbumListFragment fragment;

	DelayedInitTask(FocusAlbumListFragment focusAlbumListFragment) {
		fragment = focusAlbumListFragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded())
			fragment.mPullRefreshGridView.setRefreshing();
	}
}
