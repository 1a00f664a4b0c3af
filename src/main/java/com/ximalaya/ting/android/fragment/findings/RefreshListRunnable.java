/*
 * Runs the delayed first-page update for FindingsBroadcasterFragmentNew, posted by
 * BroadcasterListCallback while animation time remains; it closes the refresh indicator, updates
 * the data and redraws only if the fragment is still attached.
 */
package com.ximalaya.ting.android.fragment.findings;

import java.util.List;

class RefreshListRunnable implements Runnable {

	final List list;
	final BroadcasterListCallback callback;

	RefreshListRunnable(BroadcasterListCallback broadcasterListCallback,
			List list2) {
		callback = broadcasterListCallback;
		list = list2;
	}

	@Override
	public void run() {
		if (callback.broadcasterFragment.isAdded()) {
			callback.broadcasterFragment.mListView.onRefreshComplete();
			callback.broadcasterFragment.dataList.clear();
			callback.broadcasterFragment.list.addAll(list);
			callback.broadcasterFragment.mAdapter.notifyDataSetChanged();
		}
	}
}
