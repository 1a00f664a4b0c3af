/*
 * Handles the retry button for the broadcaster list by showing the refresh state and reloading the
 * current page, since pageId only advances after a successful load.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final FindingsBroadcasterListFragment listFragment;

	RetryClickListener(FindingsBroadcasterListFragment findingsBroadcasterListFragment) {
		listFragment = findingsBroadcasterListFragment;
	}

	@Override
	public void onClick(View view) {
		listFragment.mListView.onRefresh();
		listFragment.loadDataListData();
	}
}
