/*
 * Starts loading the next page of subjects when scrolling stops near the end of the list.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment.FooterView;

class SubjectListScrollListener implements AbsListView.OnScrollListener {

    final SubjectListFragment fragment;

    SubjectListScrollListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // getCount includes header and footer rows. The threshold is the fifth-last row: with
            // 20 rows, a load starts once the last visible position is above 15.
            int itemCount = view.getCount();
            // If the list has been scrolled near its last row and more
            // data is available, load the next page
            if (view.getLastVisiblePosition() > (itemCount > 5 ? itemCount - 5 : itemCount - 1)
                    && fragment.moreDataAvailable()) {
                // mIsLoading covers a request in flight and mWaiting covers a page waiting for its
                // delayed update, so neither one leads to a duplicate request.
                if (!fragment.mIsLoading && !fragment.mWaiting) {
                    fragment.showFooterView(FooterView.LOADING);
                    fragment.loadData();
                }
            } else {
                // Stopping away from the end, or with nothing more to load, hides the footer.
                fragment.showFooterView(FooterView.HIDE_ALL);
            }
        }
    }

}
