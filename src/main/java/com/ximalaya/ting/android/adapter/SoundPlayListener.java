/*
 * Click handler that plays the captured SoundInfo with the adapter's whole data list. It passes
 * the sound's current index in getData (-1 if absent) and the row's playFlag.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundInfo;

class SoundPlayListener implements android.view.View.OnClickListener {
    final SoundInfo info;
    final BaseListSoundsAdapter.ViewHolder holder;
    final SoundInforHistoryNewAdapter adapter;
    SoundPlayListener(SoundInforHistoryNewAdapter p, BaseListSoundsAdapter.ViewHolder v, SoundInfo k) {
        adapter = p;
        holder = v;
        info = k;
    }

    @Override
    public void onClick(View v) {
        adapter.playSound(holder.playFlag, adapter.getData().indexOf(info), info, adapter.getData());
    }
}
