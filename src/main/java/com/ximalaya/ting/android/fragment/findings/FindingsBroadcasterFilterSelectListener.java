package com.ximalaya.ting.android.fragment.findings;

/**
 * Category picked in the title menu: retitles the screen and reloads from page 1.
 */
class FindingsBroadcasterFilterSelectListener extends FindingsBroadcasterSelectListener {

	FindingsBroadcasterFilterSelectListener(FindingsBroadcasterFragment owner) {
		super(owner);
	}
}
