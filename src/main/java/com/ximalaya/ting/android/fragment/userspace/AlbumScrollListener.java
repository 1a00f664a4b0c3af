package com.ximalaya.ting.android.fragment.userspace;

import android.os.AsyncTask;
import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Loads the next page of albums when scrolling stops at the end of the list, while pages remain
 * and none is loading.
 */
class AlbumScrollListener implements PullToRefreshListView.OnScrollListner {
	final AlbumListFragment fragment;

	AlbumScrollListener(AlbumListFragment aThis) {
		fragment = aThis;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || fragment.albumAdapter == null) {
			return;
		}
		if (view.getLastVisiblePosition() != view.getCount() - 1 || fragment.maxPageId <= fragment.pageId) {
			return;
		}
		if (fragment.mDataLoadTask != null && fragment.mDataLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		fragment.pageId++;
		fragment.showFooterView(BaseListFragment.FooterView.LOADING);
		fragment.mDataLoadTask = fragment.new LoadAlbumListTask().myexec(new String[0]);
	}
}
