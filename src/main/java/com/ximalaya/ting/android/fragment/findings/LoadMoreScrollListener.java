/*
 * Loads the next broadcaster page when scrolling stops near the end of the list, if pages remain
 * and neither the task status nor the loading flag shows a load in progress.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final FindingsBroadcasterListFragment listFragment;

	LoadMoreScrollListener(
			FindingsBroadcasterListFragment findingsBroadcasterListFragment) {
		listFragment = findingsBroadcasterListFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// With 20 rows the threshold is 13; lists of seven or fewer rows use count minus one.
			int limit = absListView.getCount();
			if (limit > 7)
				limit = limit - 7;
			else
				limit = limit - 1;
			// pageId is the next page to fetch, so with pageSize 10 and totalCount 25, pages up to
			// 3 are allowed.
			if (absListView.getLastVisiblePosition() > limit
					&& listFragment.pageId
							* listFragment.pageSize
							- listFragment.pageSize < listFragment.totalCount
					&& (listFragment.mDataLoadTask == null || listFragment.mDataLoadTask
							.getStatus() != AsyncTask.Status.RUNNING)
					&& !listFragment.loadingNextPage)
				listFragment.loadDataListData();
		}

	}
}
