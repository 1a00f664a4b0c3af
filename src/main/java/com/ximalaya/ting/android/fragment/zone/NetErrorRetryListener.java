/*
 * Retry button on the network error layout: it hides that layout and puts the pull-to-refresh
 * scroll view back into refreshing state.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

/**
 * 网络错误重试监听器
 */
class NetErrorRetryListener implements View.OnClickListener {
	
	final ZoneEntryFragment fragment;
	
	NetErrorRetryListener(final ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mNetErrorLoadingLayout.setVisibility(View.GONE);
		fragment.mScrollView.setRefreshing(true);
	}

}
