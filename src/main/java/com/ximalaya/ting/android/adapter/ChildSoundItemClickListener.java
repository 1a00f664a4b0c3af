package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.BaseFeedModel;

/**
 * Plays the feed's sounds from the tapped one on.
 */
class ChildSoundItemClickListener implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final BaseFeedModel model;
	final int index;

	ChildSoundItemClickListener(NewThingsAdapter adapter, BaseFeedModel model, int index) {
		this.adapter = adapter;
		this.model = model;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		adapter.goPlaySound(model, index);
	}
}
