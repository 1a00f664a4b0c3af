/*
 * Drives ZoneFragment's load-more and forwards scroll events to the pull-to-refresh list. When
 * scrolling stops, a next page is requested only if mHasMore is set and mIsLoading is clear.
 * PostListCallback clears mIsLoading when a request finishes and may clear mHasMore.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneListScrollListener implements AbsListView.OnScrollListener{
	
	final ZoneFragment fragment;

	ZoneListScrollListener(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			// 停止滑动且已接近列表末尾时才加载更多.
			int count = view.getCount();
			if (count > 5) {
				count -= 5;
			} else {
				count -= 1;
			}
			if (view.getLastVisiblePosition() > count && fragment.mHasMore) {
				if (!fragment.mIsLoading) {
					fragment.loadData(true);
				}
			} else {
				// Reached when the list is not near its end or no pages remain. If a load is
				// already running near the end, nothing changes.
				fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
			}
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		((PullToRefreshListView) fragment.mListView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		
	}

}
