/*
 * On a click, shows the grid's refreshing indicator and asks the fragment to load its data again.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsBroadcasterRefreshClickListener implements View.OnClickListener {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterRefreshClickListener(FindingsBroadcasterFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.mPullRefreshGridView.setRefreshing();
        fragment.loadDataListData();
    }
}
