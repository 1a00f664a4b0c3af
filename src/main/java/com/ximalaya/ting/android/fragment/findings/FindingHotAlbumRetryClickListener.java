/*
 * Reloads FindingHotAlbumListFragment's list on each click of its retry view, calling
 * loadDataListData with the current page state.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingHotAlbumRetryClickListener implements View.OnClickListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumRetryClickListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadDataListData();
    }
}
