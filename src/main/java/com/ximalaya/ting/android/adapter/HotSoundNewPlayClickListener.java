/*
 * Plays one SoundInfoNew sound from its row by passing four things to the adapter's playSound: the
 * row's playFlag, the sound's index in mData, the sound as a SoundInfo and all of mData converted.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundNewPlayClickListener implements View.OnClickListener {
	final SoundsHotNewAdapter adapter;
	final BaseListSoundsAdapter.ViewHolder holder;
	final SoundInfoNew sound;

	HotSoundNewPlayClickListener(SoundsHotNewAdapter adapter, BaseListSoundsAdapter.ViewHolder holder, SoundInfoNew sin) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.sound = sin;
	}

	@Override
	public void onClick(View v) {
		// indexOf returns -1 when the sound is no longer in mData, and the first match when it
		// appears twice.
		adapter.playSound(holder.playFlag, adapter.mData.indexOf(sound), 
				ModelHelper.toSoundInfo(sound), 
				ModelHelper.toSoundInfo(adapter.mData));
	}

}
