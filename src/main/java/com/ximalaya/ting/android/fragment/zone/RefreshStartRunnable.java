/*
 * Posted task that puts the scroll view into refreshing state, but only when the fragment's
 * canGoon check passes.
 */
package com.ximalaya.ting.android.fragment.zone;

/**
 * 触发刷新任务
 */
class RefreshStartRunnable implements Runnable {

	final ZoneEntryFragment fragment;
	
	RefreshStartRunnable(final ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.canGoon())
			fragment.mScrollView.setRefreshing(true);
	}
	
}
