/*
 * Loads the next page of liked sounds when the list comes to rest near its end, and forwards
 * scroll events to the pull-to-refresh list.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.AsyncTask;
import android.widget.AbsListView;

class MyLikedSoundsScrollListener implements AbsListView.OnScrollListener {

    final MyLikedSoundsFragment myLikedSoundsFragment;

    MyLikedSoundsScrollListener(MyLikedSoundsFragment fragment)
    {
        myLikedSoundsFragment = fragment;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			int i = view.getCount();
			if (i > 5) {
				i = i - 5;
			} else {
				i = i - 1;
			}
			if (view.getLastVisiblePosition() > i) {
				// Three checks must pass. Pages requested so far must cover less than totalCount:
				// pageId 3 and pageSize 20 give 40, which is below 50. mDataLoadTask must be
				// absent or not running, and loadingNextPage must be false.
				if ((myLikedSoundsFragment.pageId - 1) * myLikedSoundsFragment.pageSize < myLikedSoundsFragment.totalCount
						&& (myLikedSoundsFragment.mDataLoadTask == null || myLikedSoundsFragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)
						&& !myLikedSoundsFragment.loadingNextPage) {
					myLikedSoundsFragment.showFooterView(MyLikedSoundsFragment.FooterState.LOADING);
					myLikedSoundsFragment.loadDataListData();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		myLikedSoundsFragment.mPullToRefreshExpandableListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
