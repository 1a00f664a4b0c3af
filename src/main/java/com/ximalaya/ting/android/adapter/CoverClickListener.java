package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Cover tap in another user's space: plays or pauses that sound, with the whole list as the queue.
 */
class CoverClickListener implements View.OnClickListener {
	final OtherSpaceAdapter adapter;
	final BaseListSoundsAdapter.ViewHolder holder;
	final RecordingModel model;

	CoverClickListener(OtherSpaceAdapter adapter, BaseListSoundsAdapter.ViewHolder holder, RecordingModel model) {
		this.adapter = adapter;
		this.holder = holder;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		adapter.playSound(holder.playFlag, adapter.mData.indexOf(model), ModelHelper.toSoundInfo(model),
				ModelHelper.recordingModelToSoundInfoList(adapter.mData));
	}
}
