/*
 * Passes scroll events on to the pull-to-refresh list and, when scrolling stops near the end,
 * loads the next follow page. It checks the footer state rather than a total count: a HIDE_ALL
 * footer means nothing more is loaded.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.AbsListView;

class FollowScrollListener implements AbsListView.OnScrollListener {
  final FollowFragment fragment;

  FollowScrollListener(FollowFragment fragment) {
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
      // Near-end threshold: with 30 rows, the last visible position must exceed 25; with fewer
      // than 6 rows, the last row must be visible.
      int adjustedCount = (count > 5) ? (count - 5) : (count - 1);
      if (view.getLastVisiblePosition() > adjustedCount) {
        if (fragment.footerViewNow != FollowFragment.FooterState.HIDE_ALL && !fragment.loadingNextPage) {
          fragment.showFooterView(FollowFragment.FooterState.LOADING);
          fragment.loadDataListData();
        }
      }
    }
  }
}
