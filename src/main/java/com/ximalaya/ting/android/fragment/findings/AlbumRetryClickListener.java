/*
 * Handles the retry button by showing the grid's refresh indicator and restarting the album load
 * for the current page.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class AlbumRetryClickListener implements View.OnClickListener {
	final FindingsHotAlbumFragment albumFragment;

	AlbumRetryClickListener(
		FindingsHotAlbumFragment findingsHotAlbumFragment) {
		albumFragment = findingsHotAlbumFragment;
	}

	@Override
	public void onClick(View view) {
		albumFragment.mPullRefreshGridView.setRefreshing();
		albumFragment.loadDataListData();
	}
}
