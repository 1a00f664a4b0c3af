package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.BaseFeedModel;

/**
 * Plays the commented sound of a feed row.
 */
class SoundItemClickListener implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final BaseFeedModel model;

	SoundItemClickListener(NewThingsAdapter adapter, BaseFeedModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		adapter.goPlaySound(model, 0);
	}
}
