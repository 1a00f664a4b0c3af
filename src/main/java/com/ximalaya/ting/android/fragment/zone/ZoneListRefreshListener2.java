/*
 * Pull-to-refresh on the zone list asks the fragment to load data with the refresh flag set to
 * true.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneListRefreshListener2 implements PullToRefreshListView.OnRefreshListener {

    final ZoneListFragment fragment;

    ZoneListRefreshListener2(ZoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(true);
    }
}
