package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * Retry: shows the refreshing state and reloads the current page.
 */
class GridReloadClickListener implements View.OnClickListener {
	final FocusAlbumListFragment fragment;

	GridReloadClickListener(FocusAlbumListFragment focusAlbumListFragment) {
		fragment = focusAlbumListFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.mPullRefreshGridView.setRefreshing();
		fragment.loadDataListData();
	}
}
