/*
 * Handles pull-to-refresh on the person list by resetting mPageId to 1 and reloading, so page 1
 * replaces the list. It does nothing while a request is still running.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PersonRefreshListener implements
        PullToRefreshListView.OnRefreshListener {

    private final FocusPersonListFragmentNew fragment;

    PersonRefreshListener(final FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.mIsLoading) {
            fragment.mPageId = 1;
            fragment.loadData();
        }
    }

}
