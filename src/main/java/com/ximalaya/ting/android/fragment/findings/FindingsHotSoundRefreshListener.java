/*
 * Pull-to-refresh handler for the old-style fragment; it restarts paging from page 1.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FindingsHotSoundRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundRefreshListener(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void onRefresh() {
        // Ignored while loadingNextPage is set, so a pull can't overlap a running page load.
        if (!fragment.loadingNextPage) {
            fragment.pageId = 1;
            fragment.loadDataListData();
        }
    }
}
