package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Pull to refresh loads the newest news again.
 */
class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	final NewThingFragment fragment;

	RefreshListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		fragment.type_newThings = 0;
		fragment.getNewThings();
	}
}
