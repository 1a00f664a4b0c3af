package com.ximalaya.ting.android.fragment.findings;

/**
 * Loads one page of broadcasters for the grid (the load task under the name this screen uses).
 */
class FindingsBroadcasterDataLoadTask extends FindingsBroadcasterLoadTask {

	FindingsBroadcasterDataLoadTask(FindingsBroadcasterFragment owner) {
		super(owner);
	}
}
