package com.ximalaya.ting.android.fragment.findings;

/**
 * Title tap: drops the category menu down under the title bar.
 */
class FreeFlowTouchListener extends FindingsBroadcasterNewPopupClickListener {

	FreeFlowTouchListener(FindingsBroadcasterFragmentNew owner) {
		super(owner);
	}
}
