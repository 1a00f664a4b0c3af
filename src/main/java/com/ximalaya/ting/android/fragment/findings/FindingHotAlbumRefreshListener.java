/*
 * Handles pull-to-refresh on FindingHotAlbumListFragment by resetting mPageId to 1 and reloading.
 * If a load is already in progress, the pull is ignored.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FindingHotAlbumRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumRefreshListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.mIsLoading) {
            fragment.mPageId = 1;
            fragment.loadDataListData();
        }
    }
}
