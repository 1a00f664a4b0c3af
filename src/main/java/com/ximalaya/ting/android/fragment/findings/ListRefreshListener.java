/*
 * Pull-to-refresh listener for the broadcaster list fragment; page loads for that list are started
 * by the retry, category-select and scroll listeners, which call loadDataListData.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ListRefreshListener implements PullToRefreshListView.OnRefreshListener {

	final FindingsBroadcasterListFragment listFragment;

	ListRefreshListener(FindingsBroadcasterListFragment findingsBroadcasterListFragment) {
		listFragment = findingsBroadcasterListFragment;
	}

	@Override
	public void onRefresh() {
		if (!listFragment.loadingNextPage) {
		}
	}
}
