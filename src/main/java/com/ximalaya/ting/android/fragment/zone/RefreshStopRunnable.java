/*
 * Posted task that takes the scroll view out of refreshing state, but only when the fragment's
 * canGoon check passes.
 */
package com.ximalaya.ting.android.fragment.zone;

/**
 * 结束刷新任务
 */
class RefreshStopRunnable implements Runnable {

	final ZoneEntryFragment fragment;
	
	RefreshStopRunnable(final ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.canGoon())
			fragment.mScrollView.setRefreshing(false);
	}
	
}
