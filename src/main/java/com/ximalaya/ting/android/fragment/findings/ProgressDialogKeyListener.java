package com.ximalaya.ting.android.fragment.findings;

/**
 * Pull-to-refresh listener of the list (the refresh listener under the name this screen uses).
 */
class ProgressDialogKeyListener extends FindingsBroadcasterNewRefreshListener {

	ProgressDialogKeyListener(FindingsBroadcasterFragmentNew owner) {
		super(owner);
	}
}
