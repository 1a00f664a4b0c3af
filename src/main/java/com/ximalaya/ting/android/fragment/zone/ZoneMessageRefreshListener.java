package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Pulling reloads messages with the refresh flag false.
 */
class ZoneMessageRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final ZoneMessageFragment fragment;

    ZoneMessageRefreshListener(ZoneMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(false);
    }

}
