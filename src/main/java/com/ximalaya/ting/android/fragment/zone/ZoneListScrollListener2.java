/*
 * Loads the next page of zones when scrolling stops near the end of the list, and forwards every
 * scroll event to the pull-to-refresh list.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneListScrollListener2 implements AbsListView.OnScrollListener {

    final ZoneListFragment fragment;

    ZoneListScrollListener2(ZoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // getCount includes header and footer rows. The trigger is 5 rows before the end, or 1
            // row for short lists: with 20 rows the last visible position must exceed 15.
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
