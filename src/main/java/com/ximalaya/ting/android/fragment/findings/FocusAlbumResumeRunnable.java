package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Posted on resume once the enter animation is over: refreshes the list, which loads page 1.
 */
class FocusAlbumResumeRunnable implements Runnable {

    private final FocusAlbumListFragmentNew fragment;

    FocusAlbumResumeRunnable(final FocusAlbumListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            ((PullToRefreshListView) fragment.mListView).toRefreshing();
        }
    }
}
