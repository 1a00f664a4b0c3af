package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;

/**
 * Download arrow of a commented sound in the feed.
 */
class DownloadClickListener2 implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final ChildFeedModel child;

	DownloadClickListener2(NewThingsAdapter adapter, ChildFeedModel child) {
		this.adapter = adapter;
		this.child = child;
	}

	@Override
	public void onClick(View v) {
		adapter.goDownLoad(child);
	}
}
