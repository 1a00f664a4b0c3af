/*
 * Starts playback when a row's cover is clicked. It looks up the recording at the captured
 * position, converts it and the whole list to sound info, and passes both with the row's play flag
 * and position to adapter.playSound.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.util.ModelHelper;

class SoundPlayClickListener implements View.OnClickListener {
    final SoundListAdapter adapter;
    final SoundListAdapter.SoundViewHolder holder;
    /**
     * The position is fixed at bind time. The click reads mData at that index, so the list must
     * still hold the same items.
     */
    final int position;

    SoundPlayClickListener(SoundListAdapter adapter, SoundListAdapter.SoundViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.playSound(holder.playFlag, position, ModelHelper.toSoundInfo(
                (SoundModel)this.adapter.mData.get(position)),
                ModelHelper.recordingModelToSoundInfoList(this.adapter.mData));
    }
}
