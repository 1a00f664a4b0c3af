/*
 * Holds a pending request to play a playlist and runs it when FreeFlowUtil calls
 * normalOperation(). It optionally opens the player screen first, then plays the item at index
 * from playlist, starting at seekPosition, through doPlayAndUpdatePlaylist.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;

import com.ximalaya.ting.android.util.FreeFlowUtil;

import java.util.List;

final class PlaylistFreeFlowCallback implements FreeFlowUtil.InformFreeFlowListener {
    final boolean startActivity;
    final Context context;
    final LocalMediaService service;
    final int index;
    final List playlist;
    /**
     * Captured at construction along with index, so a delayed callback still plays from the
     * position requested at that time.
     */
    final int seekPosition;

    PlaylistFreeFlowCallback(boolean startActivity, Context context, LocalMediaService service, int index, List playlist, int seekPosition) {
        this.startActivity = startActivity;
        this.context = context;
        this.service = service;
        this.index = index;
        this.playlist = playlist;
        this.seekPosition = seekPosition;
    }

    @Override
    public void normalOperation() {
        if (startActivity) {
            PlayTools.startPlayerActivity(context);
        }
        // 播放说定索引的节目
        service.doPlayAndUpdatePlaylist(index, playlist, seekPosition);
    }
}
