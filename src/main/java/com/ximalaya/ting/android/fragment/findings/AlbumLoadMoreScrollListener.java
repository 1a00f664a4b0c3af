/*
 * Fetches the next album page when scrolling stops near the grid's end, if more pages remain and
 * no load is already in progress.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class AlbumLoadMoreScrollListener implements AbsListView.OnScrollListener {
	final FindingsHotAlbumFragment albumFragment;

	AlbumLoadMoreScrollListener(FindingsHotAlbumFragment findingsHotAlbumFragment) {
		albumFragment = findingsHotAlbumFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The trigger point is seven items before the end, or one before it for grids of seven
			// or fewer; with 30 items, loading starts once the last visible position passes 23.
			int limit = absListView.getCount();
			if (limit > 7)
				limit = limit - 7;
			else
				limit = limit - 1;
			// pageId is the next page to fetch, so with pageSize 20 and totalCount 45, page 3
			// loads (40 < 45) but page 4 does not (60).
			if (absListView.getLastVisiblePosition() > limit
					&& albumFragment.pageId
							* albumFragment.pageSize
							- albumFragment.pageSize < albumFragment.totalCount
					&& (albumFragment.mDataLoadTask == null || albumFragment.mDataLoadTask
							.getStatus() != AsyncTask.Status.RUNNING)
					&& !albumFragment.loadingNextPage)
				albumFragment.loadDataListData();
		}

	}

}
