package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Passes scrolling on to the list (for its floating sort bar) and loads the next page once
 * scrolling stops near the end.
 */
class FindingHotStationListScrollListener implements AbsListView.OnScrollListener {
    final FindingHotStationListFragment fragment;

    FindingHotStationListScrollListener(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((PullToRefreshListView) fragment.mListView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int threshold = view.getCount();
            if (threshold > 5) {
                threshold -= 5;
            } else {
                threshold--;
            }
            if (view.getLastVisiblePosition() > threshold && fragment.moreDataAvailable()) {
                if (!fragment.mIsLoading) {
                    fragment.showFooterView(BaseListFragment.FooterView.LOADING);
                    fragment.loadData();
                }
            }
        }
    }
}
