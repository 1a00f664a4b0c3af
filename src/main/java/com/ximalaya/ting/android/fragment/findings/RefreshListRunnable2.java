/*
 * Starts the broadcaster list's refresh indicator when run, unless the fragment has been detached
 * by then.
 */
package com.ximalaya.ting.android.fragment.findings;

class RefreshListRunnable2 implements Runnable {

	final FindingsBroadcasterListFragment listFragment;

	RefreshListRunnable2(FindingsBroadcasterListFragment findingsBroadcasterListFragment) {
		listFragment = findingsBroadcasterListFragment;
	}

	@Override
	public void run() {
		if (listFragment.isAdded())
			listFragment.mListView.onRefresh();
	}
}
