package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;

/**
 * Confirms unfollowing: sends the follow request for the user.
 */
class FollowCancelConfirmListener implements DialogInterface.OnClickListener {
	final NewThingsAdapter adapter;
	final ChildFeedModel model;
	final View view;

	FollowCancelConfirmListener(NewThingsAdapter adapter, ChildFeedModel model, View view) {
		this.adapter = adapter;
		this.model = model;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.setGroupRequest(model, view);
	}
}
