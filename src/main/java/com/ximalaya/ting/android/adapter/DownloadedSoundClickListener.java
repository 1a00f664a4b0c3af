/*
 * Click handler that plays a downloaded sound through the adapter. It passes the holder's play
 * flag, the task's index in the adapter data, the task as a SoundInfo, and all of mData converted
 * to SoundInfo as the list.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * 播放已下载的声音
 */
class DownloadedSoundClickListener implements View.OnClickListener{
    final DownloadedSoundListAdapter adapter;
    final BaseListSoundsAdapter.ViewHolder holder;
    final DownloadTask task;

    DownloadedSoundClickListener(DownloadedSoundListAdapter adapter, BaseListSoundsAdapter.ViewHolder holder2, DownloadTask model) {
        this.adapter = adapter;
        holder=holder2;
        task = model;
    }

    @Override
    public void onClick(View v) {
        // The index comes from indexOf when the click happens, so it follows later list changes.
        // It is -1 if the task is no longer in mData.
        adapter.playSound(holder.playFlag, adapter.mData.indexOf(task), ModelHelper.toSoundInfo(task),
                ModelHelper.downloadlistToSoundInfoList(adapter.mData));
    }
}
