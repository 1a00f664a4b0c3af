/*
 * Handles both pull gestures on the album grid: pulling down reloads from the first page, and
 * pulling up fetches the next page or reports that none remain.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.GridView;

import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;

class AlbumPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final FindingsHotAlbumFragment albumFragment;

	AlbumPullRefreshListener(FindingsHotAlbumFragment findingsHotAlbumFragment) {
		albumFragment = findingsHotAlbumFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> pulltorefreshbase) {
		if (!albumFragment.loadingNextPage) {
			// Resetting pageId to 1 makes the load task clear the grid before the new results are
			// added.
			albumFragment.pageId = 1;
			albumFragment.loadDataListData();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> pulltorefreshbase) {
		if (albumFragment.pageId
				* albumFragment.pageSize
				- albumFragment.pageSize < albumFragment.totalCount) {
			if (!albumFragment.loadingNextPage)
				albumFragment.loadDataListData();
		} else {
			// No load task runs on this path, so the indicator must be closed here.
			albumFragment.showToast("没有更多专辑");
			albumFragment.mPullRefreshGridView.onRefreshComplete();
		}

	}
}
