/*
 * Posted task that puts the reply-message list into its pull-to-refresh refreshing state, unless
 * canGoon returns false.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneMessageRefreshRunnable implements Runnable {

    final ZoneMessageFragment fragment;

    ZoneMessageRefreshRunnable(ZoneMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.canGoon()) {
            ((PullToRefreshListView) fragment.mListView).toRefreshing();
        }

    }
}
