package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

/**
 * Loads the next album page when scrolling stops within 7 items of the end.
 */
class GridScrollListener implements AbsListView.OnScrollListener {
	final FocusAlbumListFragment fragment;

	GridScrollListener(FocusAlbumListFragment focusAlbumListFragment) {
		fragment = focusAlbumListFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int limit = view.getCount();
			if (limit > 7)
				limit = limit - 7;
			else
				limit = limit - 1;
			if (view.getLastVisiblePosition() > limit
					&& (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount
					&& (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)
					&& !fragment.loadingNextPage)
				fragment.loadDataListData();
		}
	}
}
