/*
 * Passes scroll events on to the pull-to-refresh list. When scrolling stops near the bottom, it
 * starts the next page load, as long as more items remain and no load is running.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.AsyncTask;
import android.widget.AbsListView;

class CollectScrollListener implements AbsListView.OnScrollListener {
  final CollectFragment fragment;

  CollectScrollListener(CollectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      int count = view.getCount();
      // Sets the threshold for being near the end. With 20 rows, the last visible position must
      // exceed 15; with 3 rows, it must exceed 2, so the last row must be visible.
      int adjustedCount = (count > 5) ? (count - 5) : (count - 1);
      if (view.getLastVisiblePosition() > adjustedCount) {
        // pageId is the next page to fetch, so (pageId - 1) * pageSize is the number already
        // loaded. For example, pageId 3 and pageSize 20 give 40, and loading goes on only while 40
        // is below totalCount.
        if (((fragment.pageId - 1) * fragment.pageSize) < fragment.totalCount) {
          // Both the task status and the loadingNextPage flag must show no load in progress.
          if (((fragment.mDataLoadTask == null)
              || (fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING))
              && !fragment.loadingNextPage) {
            fragment.showFooterView(CollectFragment.FooterState.LOADING);
            fragment.loadDataListData();
          }
        }
      }
    }
  }
}
