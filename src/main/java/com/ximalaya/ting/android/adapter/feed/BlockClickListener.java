/*
 * Handles the block button on a feed row's back layer: it forwards the uid, albumId and list
 * position captured at bind time to the adapter's actionListener.onBlockAction.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.view.View;

import com.ximalaya.ting.android.model.feed2.FeedModel2;

class BlockClickListener implements android.view.View.OnClickListener {

	final FeedAdapter adapter;
	final FeedModel2 model;
	final int position;

	BlockClickListener(FeedAdapter feedadapter, FeedModel2 feedmodel, int position) {
		adapter = feedadapter;
		model = feedmodel;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.actionListener.onBlockAction(model.uid, model.albumId, position);
	}

}
