/*
 * On a click, puts the newer broadcaster list into its refreshing state and asks the fragment to
 * load its data again.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsBroadcasterNewRefreshClickListener implements View.OnClickListener {
    final FindingsBroadcasterFragmentNew fragment;

    FindingsBroadcasterNewRefreshClickListener(FindingsBroadcasterFragmentNew owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.mListView.toRefreshing();
        fragment.loadDataListData();
    }
}
