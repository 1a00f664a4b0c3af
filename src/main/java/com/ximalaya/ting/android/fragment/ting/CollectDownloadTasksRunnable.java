/*
 * Builds download tasks from every selected sound in FeedSoundDownloadFragment's list and hands
 * them to DownLoadTools; DownloadClickListener posts it. Sounds with album id -1 go through
 * goDownload with the application context, and others go through goDownloadAlbumSounds with the
 * album id. Either path reports back through a finish callback that calls the fragment's
 * doAfterDownloadSuccess.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfo;

import java.util.ArrayList;
import java.util.List;

class CollectDownloadTasksRunnable implements Runnable {

    final DownloadClickListener clickListener;

    CollectDownloadTasksRunnable(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        int len = clickListener.fragment.mDataList.size();
        List<DownloadTask> taskList = new ArrayList<DownloadTask>();
        for (int i = 0; i != len; ++i) {
            // The cast expects every entry of mDataList to be a FeedSoundInfo; any other type
            // throws ClassCastException here.
            FeedSoundInfo item = (FeedSoundInfo) clickListener.fragment.mDataList
                    .get(i);
            if (item.selected) {
                DownloadTask task = new DownloadTask();
                task.trackId = item.trackId;
                task.title = item.title;
                task.coverSmall = item.coverPath;
                task.albumId = clickListener.fragment.mAlbumId;
                task.playUrl32 = item.playUrl32;
                task.playUrl64 = item.playUrl64;
                task.uid = item.uid;
                // Tasks with album id -1 start marked running, which matches the single-download
                // path chosen below.
                if (clickListener.fragment.mAlbumId == -1) {
                    task.isRunning = true;
                }
                taskList.add(task);
            }
        }
        // With nothing selected, no download call is made and no finish callback fires.
        if (!taskList.isEmpty()) {
            DownLoadTools downloadTools = DownLoadTools.getInstance();
            if (clickListener.fragment.mAlbumId == -1) {
                downloadTools.goDownload(taskList, clickListener.fragment.getActivity()
                        .getApplicationContext(), new SingleDownloadFinishCallback(this));
            } else {
                downloadTools.goDownloadAlbumSounds(taskList,
                        clickListener.fragment.mAlbumId, new AlbumDownloadFinishCallback(this));
            }
            // release is called right after queuing, on the same instance that getInstance
            // returned.
            downloadTools.release();
        }
    }
}
