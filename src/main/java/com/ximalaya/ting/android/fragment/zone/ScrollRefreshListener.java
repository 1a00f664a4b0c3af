/*
 * Reloads ZoneEntryFragment through doLoad whenever its pull-to-refresh scroll view is pulled. The
 * recommend callbacks' onFinish later calls onRefreshComplete on that same view.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.ScrollView;

import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;

class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	final ZoneEntryFragment fragment;

	ScrollRefreshListener(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.doLoad();
		
	}
	

}
