/*
 * Pull-to-refresh handler for the reply-message list.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Pulling reloads messages from page 1 with the refresh flag true.
 */
class ZoneMessageRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final ZoneMessageFragment fragment;

    ZoneMessageRefreshListener(ZoneMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // mPageId is left alone while a load is running, so that request's paging is not reset
        // under it. loadData is still called.
        if (!fragment.mIsLoading) {
            fragment.mPageId = 1;
        }
        fragment.loadData(true);
    }

}
