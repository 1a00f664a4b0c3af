/*
 * Drives paging for FindingHotAlbumListFragment's list and passes scroll events through to its
 * PullToRefreshListView.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FindingHotAlbumScrollListener implements AbsListView.OnScrollListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumScrollListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    /**
     * Scroll positions are forwarded to the pull-to-refresh list so it can track them.
     */
    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        ((PullToRefreshListView)fragment.mListView).onScroll(abslistview, i, j, k);
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // Only the idle state 0 is checked. With 30 rows the threshold is 25, so the next page
        // loads once a position past 25 is visible while mPageId is at most mMaxPage.
        if (i == 0) {
            i = abslistview.getCount();
            if (i > 5) {
                i -= 5;
            } else {
                i--;
            }
            if (abslistview.getLastVisiblePosition() > i && fragment.mPageId <= fragment.mMaxPage) {
                // While a load is already running, nothing changes and the footer keeps its
                // current state.
                if (!fragment.mIsLoading) {
                    fragment.showFooterView(BaseListFragment.FooterView.LOADING);
                    fragment.loadDataListData();
                    return;
                }
            } else {
                // When the list is not near its end, or every page is loaded, the footer is
                // hidden.
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                return;
            }
        }
    }
}
