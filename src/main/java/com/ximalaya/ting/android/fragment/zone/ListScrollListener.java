package com.ximalaya.ting.android.fragment.zone;

import android.widget.AbsListView;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Loads the next page of comments when scrolling stops near the end of the list; scrolling is
 * passed on to the list so its floating header follows.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final PostFragment fragment;

    ListScrollListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && fragment.canGoon() && !fragment.mDataList.isEmpty()) {
            int count = view.getCount();
            count = count > 5 ? count - 5 : count - 1;
            if (view.getLastVisiblePosition() > count && fragment.mHasMore) {
                fragment.loadComments(true);
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((PullToRefreshListView) fragment.mListView).onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }
}
