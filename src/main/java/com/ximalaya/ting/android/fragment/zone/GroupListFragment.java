package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * 推荐圈子: the zone list of recommended zones, loaded from the server when the screen opens.
 */
public class GroupListFragment extends ZoneListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		getArguments().putInt(EXTRA_ZONE_TYPE, TYPE_RECOMMEND);
		super.onActivityCreated(savedInstanceState);
		((PullToRefreshListView) mListView).toRefreshing();
	}
}
