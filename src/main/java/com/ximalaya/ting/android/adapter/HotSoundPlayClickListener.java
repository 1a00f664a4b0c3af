/*
 * Plays one hot sound from its row by passing four things to the adapter's playSound: the row's
 * playFlag, the sound's index in mData, the sound as a SoundInfo and mData converted by
 * hotlistToSoundInfoList.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundPlayClickListener implements View.OnClickListener {
	final SoundsHotAdapter adapter;
	final BaseListSoundsAdapter.ViewHolder holder;
	final HotSoundModel sound;

	HotSoundPlayClickListener(SoundsHotAdapter adapter, BaseListSoundsAdapter.ViewHolder holder, HotSoundModel sound) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.sound = sound;
	}
	
	@Override
	public void onClick(View v) {
		// indexOf returns -1 when the sound is no longer in mData, and the first match when it
		// appears twice.
		adapter.playSound(holder.playFlag, adapter.mData.indexOf(sound), 
				ModelHelper.toSoundInfo(sound),
				ModelHelper.hotlistToSoundInfoList(adapter.mData));
	}

}
