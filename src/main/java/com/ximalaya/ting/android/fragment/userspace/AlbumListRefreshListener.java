/*
 * On pull-to-refresh, resets the album list to page 1 and starts a new load task, so a refresh
 * always reloads from the first page.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class AlbumListRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final AlbumListFragment fragment;
	AlbumListRefreshListener(AlbumListFragment aThis) {
		fragment = aThis;
	}

	public void onRefresh() {
		fragment.pageId = 1;
		fragment.new LoadAlbumListTask().myexec(new String[0]);
	}

}
