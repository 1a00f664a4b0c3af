/*
 * Pull-to-refresh handler for liked sounds: unless a load is running, it resets pageId to 1 so the
 * load task replaces the list with the first page.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class MyLikedSoundsRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final MyLikedSoundsFragment myLikedSoundsFragment;

    MyLikedSoundsRefreshListener(MyLikedSoundsFragment fragment)
    {
        myLikedSoundsFragment = fragment;
    }

	@Override
	public void onRefresh() {
		if(!myLikedSoundsFragment.loadingNextPage) {
			myLikedSoundsFragment.pageId = 1;
			myLikedSoundsFragment.loadDataListData();
		}
	}
}
