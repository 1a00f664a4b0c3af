/*
 * Puts the newer broadcaster list into its refreshing state when run. It does nothing if the
 * fragment has been detached by then.
 */
package com.ximalaya.ting.android.fragment.findings;

class FindingsBroadcasterNewRefreshRunnable implements Runnable {
    final FindingsBroadcasterFragmentNew fragment;

    FindingsBroadcasterNewRefreshRunnable(FindingsBroadcasterFragmentNew owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.mListView.toRefreshing();
        }
    }
}
