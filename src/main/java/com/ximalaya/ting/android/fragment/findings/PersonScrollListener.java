/*
 * Forwards scroll events to the pull-to-refresh list. When scrolling stops near the end, it loads
 * the next person page while mPageId is within mMaxPage and no request is running; otherwise it
 * hides the footer.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PersonScrollListener implements AbsListView.OnScrollListener {

    private final FocusPersonListFragmentNew fragment;

    PersonScrollListener(final FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        ((PullToRefreshListView)fragment.mListView).onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The trigger point is the count less 5, or less 1 for 5 or fewer rows; with 12 rows,
            // a last visible position of 8 or more loads more.
            int count = view.getCount();
            if (count > 5) {
                count = count - 5;
            } else {
                count = count - 1;
            }
            if (view.getLastVisiblePosition() > count && fragment.mPageId <= fragment.mMaxPage) {
                if (!fragment.mIsLoading) {
                    fragment.showFooterView(BaseListFragment.FooterView.LOADING);
                    fragment.loadData();
                }
            } else {
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
            }
        }
    }

}
