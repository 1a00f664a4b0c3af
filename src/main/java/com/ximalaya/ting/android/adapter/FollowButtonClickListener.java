package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;

/**
 * Follow button of a followed user in an opened feed row.
 */
class FollowButtonClickListener implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final ChildFeedModel child;

	FollowButtonClickListener(NewThingsAdapter adapter, ChildFeedModel child) {
		this.adapter = adapter;
		this.child = child;
	}

	@Override
	public void onClick(View v) {
		adapter.setGroup(child, v);
	}
}
