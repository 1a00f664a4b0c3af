/*
 * Puts the album grid into its refreshing state when run, provided the fragment is still attached
 * to its activity.
 */
package com.ximalaya.ting.android.fragment.findings;

class StartRefreshRunnable implements Runnable {
	final FindingsHotAlbumFragment albumFragment;
	
	StartRefreshRunnable(FindingsHotAlbumFragment findingsHotAlbumFragment) {
		
		albumFragment = findingsHotAlbumFragment;
	}

	@Override
	public void run() {
		if (albumFragment.isAdded())
			albumFragment.mPullRefreshGridView.setRefreshing();
	}
}
