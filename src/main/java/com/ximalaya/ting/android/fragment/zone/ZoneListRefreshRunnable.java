/*
 * Posted task that runs while canGoon holds. For list type 2 it starts a pull-to-refresh, and for
 * any other type it only redraws the current items.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneListRefreshRunnable implements Runnable {

    final ZoneListFragment fragment;

    ZoneListRefreshRunnable(ZoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.canGoon()) {
            if (fragment.mType == 2) {
                ((PullToRefreshListView) fragment.mListView).toRefreshing();
            } else {
                fragment.mAdapter.notifyDataSetChanged();
            }
        }
    }
}
