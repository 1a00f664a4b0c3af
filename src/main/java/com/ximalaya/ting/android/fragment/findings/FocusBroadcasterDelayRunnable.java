package com.ximalaya.ting.android.fragment.findings;

/**
 * Posted shortly after the grid is built: shows the refreshing state while the first page loads.
 */
class FocusBroadcasterDelayRunnable implements Runnable {
	final FocusBroadcasterFragment fragment;

	FocusBroadcasterDelayRunnable(FocusBroadcasterFragment focusBroadcasterFragment) {
		fragment = focusBroadcasterFragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded())
			fragment.mPullRefreshGridView.setRefreshing();
	}
}
