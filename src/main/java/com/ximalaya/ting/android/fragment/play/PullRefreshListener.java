/*
 * On pull-to-refresh, resets the comment paging to page 1 and marks the data as needing an update,
 * then asks the fragment to refresh its UI.
 */
package com.ximalaya.ting.android.fragment.play;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final PlayerFragment fragment;

    PullRefreshListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onRefresh() {
        fragment.mNeedUpdate = true;
        fragment.mPageId = 1;
        fragment.updateUI();
    }
}
