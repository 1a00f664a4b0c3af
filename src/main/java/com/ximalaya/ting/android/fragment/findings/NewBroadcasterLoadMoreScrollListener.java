package com.ximalaya.ting.android.fragment.findings;

/**
 * Loads more once scrolling stops near the end of the list.
 */
class NewBroadcasterLoadMoreScrollListener extends FindingsBroadcasterNewScrollListener {

	NewBroadcasterLoadMoreScrollListener(FindingsBroadcasterFragmentNew owner) {
		super(owner);
	}
}
