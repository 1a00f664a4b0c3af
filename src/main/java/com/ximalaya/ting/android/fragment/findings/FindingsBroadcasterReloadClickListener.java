package com.ximalaya.ting.android.fragment.findings;

/**
 * Retry button: shows the refreshing state and loads again.
 */
class FindingsBroadcasterReloadClickListener extends FindingsBroadcasterRefreshClickListener {

	FindingsBroadcasterReloadClickListener(FindingsBroadcasterFragment owner) {
		super(owner);
	}
}
