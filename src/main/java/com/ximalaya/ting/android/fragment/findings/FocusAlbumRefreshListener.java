package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Pull to refresh: reloads from page 1 unless a load is running.
 */
class FocusAlbumRefreshListener implements PullToRefreshListView.OnRefreshListener {

    private final FocusAlbumListFragmentNew fragment;

    FocusAlbumRefreshListener(final FocusAlbumListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.mIsLoading) {
            fragment.mPageId = 1;
            fragment.loadData();
        }
    }
}
