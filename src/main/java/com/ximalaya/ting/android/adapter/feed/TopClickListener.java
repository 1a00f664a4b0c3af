/*
 * Handles the pin/unpin button on a feed row: it sends the model's isTop value read at click time,
 * with uid, albumId and position, to onTopAction, which decides which action to take.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.view.View;

import com.ximalaya.ting.android.model.feed2.FeedModel2;

class TopClickListener implements android.view.View.OnClickListener {

	final FeedAdapter adapter;
	final FeedModel2 model;
	final int position;

	TopClickListener(FeedAdapter feedadapter, FeedModel2 feedmodel, int position) {
		adapter = feedadapter;
		model = feedmodel;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.actionListener.onTopAction(model.isTop, model.uid,
				model.albumId, position);
	}

}
