package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Passes scrolling on to the list and loads the next page once scrolling stops near the end.
 */
class FocusAlbumScrollListener implements AbsListView.OnScrollListener {

    private final FocusAlbumListFragmentNew fragment;

    FocusAlbumScrollListener(final FocusAlbumListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((PullToRefreshListView) fragment.mListView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int count = view.getCount();
            count = count > 5 ? count - 5 : count - 1;
            if (view.getLastVisiblePosition() > count && fragment.mPageId <= fragment.mMaxPage) {
                if (!fragment.mIsLoading) {
                    fragment.showFooterView(BaseListFragment.FooterView.LOADING);
                    fragment.loadData();
                }
            }
        }
    }
}
