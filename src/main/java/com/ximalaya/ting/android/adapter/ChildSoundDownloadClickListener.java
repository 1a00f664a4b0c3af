package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;

/**
 * Download arrow of one liked sound in an opened feed row.
 */
class ChildSoundDownloadClickListener implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final ChildFeedModel child;

	ChildSoundDownloadClickListener(NewThingsAdapter adapter, ChildFeedModel child) {
		this.adapter = adapter;
		this.child = child;
	}

	@Override
	public void onClick(View v) {
		adapter.goDownLoad(child);
	}
}
