package com.ximalaya.ting.android.fragment.findings;

/**
 * Posted after the list is built: shows the refreshing state while the first load runs.
 */
class FreeFlowTipRunnable extends FindingsBroadcasterNewRefreshRunnable {

	FreeFlowTipRunnable(FindingsBroadcasterFragmentNew owner) {
		super(owner);
	}
}
