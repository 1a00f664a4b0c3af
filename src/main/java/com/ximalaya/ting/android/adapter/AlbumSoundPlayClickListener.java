/*
 * Plays one album sound from its row by passing four things to the adapter's playSound: the row's
 * playFlag, the sound's index in mData, the sound as a SoundInfo and the whole mData list
 * converted to SoundInfo.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.util.ModelHelper;

class AlbumSoundPlayClickListener implements View.OnClickListener {
	final SoundsAlbumAdapter adapter;
	final BaseListSoundsAdapter.ViewHolder holder;
	final AlbumSoundModel sound;

	AlbumSoundPlayClickListener(SoundsAlbumAdapter adapter,
			BaseListSoundsAdapter.ViewHolder holder, AlbumSoundModel sound) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.sound = sound;
	}

	@Override
	public void onClick(View v) {
		// indexOf gives -1 when the sound is no longer in mData, and the first match when it
		// appears more than once.
		adapter.playSound(holder.playFlag, adapter.mData.indexOf(sound),
				ModelHelper.toSoundInfo(sound),
				ModelHelper.albumSoundlistToSoundInfoList(adapter.mData));
	}

}
