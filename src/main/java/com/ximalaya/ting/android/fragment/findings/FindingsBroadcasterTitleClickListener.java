package com.ximalaya.ting.android.fragment.findings;

/**
 * Title tap: drops the category menu down under the title bar.
 */
class FindingsBroadcasterTitleClickListener extends FindingsBroadcasterPopupClickListener {

	FindingsBroadcasterTitleClickListener(FindingsBroadcasterFragment owner) {
		super(owner);
	}
}
