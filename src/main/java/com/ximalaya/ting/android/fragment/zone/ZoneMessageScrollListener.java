/*
 * Loads the next page of reply messages when scrolling stops near the end, and forwards every
 * scroll event to the pull-to-refresh list.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneMessageScrollListener implements AbsListView.OnScrollListener {

    final ZoneMessageFragment fragment;

    ZoneMessageScrollListener(ZoneMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // getCount includes header and footer rows. With 12 rows the last visible position
            // must exceed 7, and with 5 rows it must exceed 4.
            int count = view.getCount();
            if (count > 5) {
                count -= 5;
            } else {
                count -= 1;
            }
            if (view.getLastVisiblePosition() > count
                    && fragment.mHasMore) {
                // mIsLoading stops a second request while one is running.
                if (!fragment.mIsLoading) {
                    fragment.loadData(false);
                }
            } else {
                // Stopping away from the end, or with no more pages, hides the footer.
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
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
