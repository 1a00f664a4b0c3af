/*
 * Handles a tap on the refresh control by putting the grid into its refreshing state and reloading
 * the list through the fragment.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class BroadcasterRefreshClickListener implements View.OnClickListener {

    private final FocusBroadcasterFragment fragment;

    BroadcasterRefreshClickListener(final FocusBroadcasterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mPullRefreshGridView.setRefreshing();
        fragment.loadDataListData();
    }
}
