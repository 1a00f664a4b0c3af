/*
 * Deferred request to play one sound, run when FreeFlowUtil calls normalOperation(). It wraps the
 * sound in a new one-item list, optionally starts the player activity, then hands the list to
 * doPlayAndUpdatePlaylist.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

final class SingleSoundFreeFlowCallback implements FreeFlowUtil.InformFreeFlowListener {
    final SoundInfo sound;
    final boolean startActivity;
    final Context context;
    final LocalMediaService service;
    final int index;

    SingleSoundFreeFlowCallback(SoundInfo sound, boolean startActivity, Context context, LocalMediaService service, int index) {
        this.sound = sound;
        this.startActivity = startActivity;
        this.context = context;
        this.service = service;
        this.index = index;
    }

    @Override
    public void normalOperation() {
        Logger.log("doPlay", "gotoPlay==Index0: 0");

        // The fresh list holds only this sound. index is passed unchanged and the seek position is
        // always 0, so playback starts from the beginning.
        List<SoundInfo> list = new ArrayList<SoundInfo>();
        list.add(sound);
        // 是否启动界面
        if (startActivity) {
            PlayTools.startPlayerActivity(context);
        }
        // 以只含这一首节目的列表开始播放
        service.doPlayAndUpdatePlaylist(index, list, 0);
    }
}
