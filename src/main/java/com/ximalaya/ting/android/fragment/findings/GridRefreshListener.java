package com.ximalaya.ting.android.fragment.findings;

import android.widget.GridView;

import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;

/**
 * Pull handlers for the focus album grid: pull down reloads page 1, pull up loads the next page.
 */
class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final FocusAlbumListFragment fragment;

	GridRefreshListener(FocusAlbumListFragment focusAlbumListFragment) {
		fragment = focusAlbumListFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!fragment.loadingNextPage) {
			fragment.pageId = 1;
			fragment.loadDataListData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if ((fragment.pageId - 1) * fragment.pageSize < fragment.totalCount) {
			if (!fragment.loadingNextPage)
				fragment.loadDataListData();
		} else {
			fragment.showToast("没有更多专辑");
			fragment.mPullRefreshGridView.onRefreshComplete();
		}
	}
}
