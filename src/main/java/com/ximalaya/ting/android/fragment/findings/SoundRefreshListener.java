/*
 * Handles pull-to-refresh on the sound list by resetting pageId to 1 and reloading. It does
 * nothing while loadingNextPage is set, so two loads do not overlap.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class SoundRefreshListener implements PullToRefreshListView.OnRefreshListener {

    private final FocusSoundListFragment fragment;

    SoundRefreshListener(final FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.loadingNextPage)
            return;
        fragment.pageId = 1;
        fragment.loadDataListData();
    }

}
