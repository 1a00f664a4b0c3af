/*
 * Plays one subject sound from its row by passing four things to the adapter's playSound: the
 * row's playFlag, the sound's index in mData, the sound as a SoundInfo and all of mData converted
 * to SoundInfo.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.Arrays;

class SubjectSoundPlayClickListener implements View.OnClickListener {
    final SubjectDetailAdapter adapter;
    final BaseListSoundsAdapter.ViewHolder holder;
    final SoundInfoNew sound;

    SubjectSoundPlayClickListener(SubjectDetailAdapter adapter, BaseListSoundsAdapter.ViewHolder holder,
                                  SoundInfoNew sin) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.sound = sin;
    }

    @Override
    public void onClick(View v) {
        // mData is copied into a SoundInfoNew array and wrapped by Arrays.asList, a fixed-size
        // list, before conversion. indexOf gives -1 when the sound is no longer in mData.
        adapter.playSound(holder.playFlag, adapter.mData.indexOf(sound),
                ModelHelper.toSoundInfo(sound),
                ModelHelper.toSoundInfo(Arrays.asList(adapter.mData.toArray(new SoundInfoNew[]{}))));
    }

}
