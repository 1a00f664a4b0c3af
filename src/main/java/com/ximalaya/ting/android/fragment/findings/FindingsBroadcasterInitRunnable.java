package com.ximalaya.ting.android.fragment.findings;

/**
 * Posted after the grid is built: shows the refreshing state while the first page loads.
 */
class FindingsBroadcasterInitRunnable extends FindingsBroadcasterRefreshRunnable {

	FindingsBroadcasterInitRunnable(FindingsBroadcasterFragment owner) {
		super(owner);
	}
}
