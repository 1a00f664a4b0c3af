/*
 * Applies the book-status filter chosen on FindingHotAlbumListFragment and reloads its album list
 * from the first page.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FindingHotAlbumCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumCheckedChangeListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Each of the three radio ids sends its own analytics event and maps to status 0, 1 or 2;
        // any other id sets -1.
        if (i == R.id.radio_01) {
            ToolUtil.onEvent(fragment.mCon, "CLICK_BOOK_TYPE_ALL");
            fragment.mBookStatus = 0;
        } else if (i == R.id.radio_02) {
            ToolUtil.onEvent(fragment.mCon, "CLICK_BOOK_TYPE_FINISHED");
            fragment.mBookStatus = 1;
        } else if (i == R.id.radio_03) {
            ToolUtil.onEvent(fragment.mCon, "CLICK_BOOK_TYPE_WRITTING");
            fragment.mBookStatus = 2;
        } else {
            fragment.mBookStatus = -1;
        }
        // Page, album list and adapter are reset before toRefreshing, so the refresh starts at
        // page 1 with no stale rows left on screen. The filter popup is closed at the same time.
        fragment.mPageId = 1;
        fragment.mAlbums.clear();
        fragment.mFilterWindow.dismiss();
        fragment.mAdapter.notifyDataSetChanged();
        ((PullToRefreshListView)fragment.mListView).toRefreshing();
    }
}
