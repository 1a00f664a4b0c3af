package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

/**
 * Passes scrolling on to the list (for its floating tab bar) and loads the next page once
 * scrolling stops near the end.
 */
class ScrollStateListener implements AbsListView.OnScrollListener {
    final FindingsHotSoundFragmentNew fragment;

    ScrollStateListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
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
            // mPageId is the next page to ask for, so (mPageId - 1) * mPageSize rows are loaded.
            if (view.getLastVisiblePosition() > threshold
                    && (fragment.mPageId - 1) * fragment.mPageSize < fragment.mTotalCount
                    && !fragment.mIsLoading) {
                fragment.showFooterView(FindingsHotSoundFragmentNew.FooterState.LOADING);
                fragment.loadDataListData();
            }
        }
    }
}
