/*
 * Appends one fetched page of hot albums to the album grid, closes the pull-to-refresh indicator
 * and redraws, but only while the fragment is still attached.
 */
package com.ximalaya.ting.android.fragment.findings;

import java.util.List;

class AddAlbumsRunnable implements Runnable {
	final HotAlbumLoadTask task;
	final List list;
	
	AddAlbumsRunnable(HotAlbumLoadTask hotAlbumLoadTask, List list2) {
		task = hotAlbumLoadTask;
		list = list2;
	}

	@Override
	public void run() {
		if (task.albumFragment.isAdded()) {
			task.albumFragment.mPullRefreshGridView.onRefreshComplete();
			task.albumFragment.dataList.addAll(list);
			task.albumFragment.mAdapter.notifyDataSetChanged();
		}
	}

}
