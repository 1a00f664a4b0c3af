/*
 * Watches scrolling of a comment list owned by a CommentListFragment and forwards every scroll
 * event to that fragment's pull-to-refresh list. When scrolling stops near the bottom and more
 * comments follow, it asks the fragment for the next comments. Otherwise, when it stops at the top
 * and earlier comments exist, it starts the list's refresh.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.AbsListView;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
	final CommentListFragment fragment;

	CommentScrollListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 快到底部时加载后面的评论
			int thresholdIdx = view.getCount();
			// The threshold sits five rows above the end, or one row above it for short lists.
			// With 12 rows it is 7, so stopping with row 8 or later visible loads more. With 3
			// rows it is 2.
			if (thresholdIdx > 5) {
				thresholdIdx -= 5;
			} else {
				thresholdIdx--;
			}
			if (view.getLastVisiblePosition() > thresholdIdx
					&& fragment.mNextHasMore) {
				fragment.loadComments(true);
			} else if (view.getFirstVisiblePosition() == 0
					&& fragment.mPreHasMore) {
				((PullToRefreshListView) fragment.mListView).onRefresh();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		((PullToRefreshListView) fragment.mListView).onScroll(view,
				firstVisibleItem, visibleItemCount, totalItemCount);
	}

}
