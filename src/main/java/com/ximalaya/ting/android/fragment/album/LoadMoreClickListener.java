package com.ximalaya.ting.android.fragment.album;

import android.view.View;

/**
 * Loads the next page of tracks when the load-more view is tapped.
 */
class LoadMoreClickListener implements View.OnClickListener{
	final AlbumFragment fragment;
	LoadMoreClickListener(AlbumFragment tF) {
		fragment = tF;
	}
	
	public void onClick(View v) {
		fragment.loadMoreData();
	}
}
