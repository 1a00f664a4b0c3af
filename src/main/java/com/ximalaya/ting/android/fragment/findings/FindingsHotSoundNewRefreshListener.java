/*
 * Pull-to-refresh handler for the newer fragment that reloads the list from page 1.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FindingsHotSoundNewRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewRefreshListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onRefresh() {
        // A pull during a running load is ignored, so this listener never starts a refresh on top
        // of a load in progress.
        if (!fragment.mIsLoading) {
            fragment.mPageId = 1;
            fragment.loadDataListData();
        }
    }
}
