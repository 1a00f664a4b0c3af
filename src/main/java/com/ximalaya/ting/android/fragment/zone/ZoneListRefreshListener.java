/*
 * A pull-to-refresh on ZoneFragment's list reloads both the zone details and the first page of
 * posts, started in that order.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneListRefreshListener implements PullToRefreshListView.OnRefreshListener{
	final ZoneFragment fragment;

	ZoneListRefreshListener(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadZoneDetail();
		fragment.loadData(false);
		
	}

}
