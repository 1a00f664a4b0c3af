package com.ximalaya.ting.android.fragment.findings;

/**
 * Row tap: opens the broadcaster's space.
 */
class NewBroadcasterItemClickListener extends FindingsBroadcasterNewItemClickListener {

	NewBroadcasterItemClickListener(FindingsBroadcasterFragmentNew owner) {
		super(owner);
	}
}
