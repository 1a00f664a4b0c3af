/*
 * Click handler that starts playback of the grid's whole item list at the captured position, using
 * the grid's context. The clicked view's tag is not read.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundPlayClickListener2 implements View.OnClickListener{
    final FindingHotAdapter.SoundGridAdapter holder;
    final int position;

    HotSoundPlayClickListener2(FindingHotAdapter.SoundGridAdapter holder2, int position) {
        this.holder = holder2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(holder.items), position, holder.context);
    }
}
