/*
 * Shows the broadcaster grid's refreshing indicator when run. It does nothing if the fragment has
 * been detached by then.
 */
package com.ximalaya.ting.android.fragment.findings;

class FindingsBroadcasterRefreshRunnable implements Runnable {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterRefreshRunnable(FindingsBroadcasterFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.mPullRefreshGridView.setRefreshing();
        }
    }
}
