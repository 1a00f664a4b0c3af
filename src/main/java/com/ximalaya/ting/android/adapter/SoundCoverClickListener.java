package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Cover tap of a liked sound: plays or pauses it, with the liked list as the queue.
 */
class SoundCoverClickListener implements View.OnClickListener {
	final MyLikedSoundsAdapter adapter;
	final BaseListSoundsAdapter.ViewHolder holder;
	final SoundModel item;

	SoundCoverClickListener(MyLikedSoundsAdapter adapter, BaseListSoundsAdapter.ViewHolder holder, SoundModel item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.playSound(holder.playFlag, adapter.mData.indexOf(item), ModelHelper.toSoundInfo(item),
				ModelHelper.soundModelToSoundInfoList(adapter.mData));
	}
}
