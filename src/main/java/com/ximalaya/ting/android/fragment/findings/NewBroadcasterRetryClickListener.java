package com.ximalaya.ting.android.fragment.findings;

/**
 * Retry button: shows the refreshing state and loads again.
 */
class NewBroadcasterRetryClickListener extends FindingsBroadcasterNewRefreshClickListener {

	NewBroadcasterRetryClickListener(FindingsBroadcasterFragmentNew owner) {
		super(owner);
	}
}
