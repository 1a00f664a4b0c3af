/*
 * Pull-to-refresh callback for the newer broadcaster list. It holds the owning fragment so it can
 * read the fragment's loadingNextPage flag.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FindingsBroadcasterNewRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final FindingsBroadcasterFragmentNew fragment;

    FindingsBroadcasterNewRefreshListener(FindingsBroadcasterFragmentNew owner) {
        fragment = owner;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loadingNextPage) {
        }
    }
}
