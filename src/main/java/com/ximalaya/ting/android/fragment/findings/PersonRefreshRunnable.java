/*
 * A Runnable that switches the fragment's person list, cast to PullToRefreshListView, into its
 * refreshing state.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PersonRefreshRunnable implements Runnable {

    private final FocusPersonListFragmentNew fragment;

    PersonRefreshRunnable(final FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((PullToRefreshListView)fragment.mListView).toRefreshing();
    }

}
