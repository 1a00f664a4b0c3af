/*
 * Puts ZoneFragment's pull-to-refresh list into its refreshing state, skipped if canGoon fails by
 * the time the runnable runs.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class RefreshRunnable implements Runnable {
	final ZoneFragment fragment;

	RefreshRunnable(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.canGoon()) {
			((PullToRefreshListView) fragment.mListView).toRefreshing();
		}
	}

}
