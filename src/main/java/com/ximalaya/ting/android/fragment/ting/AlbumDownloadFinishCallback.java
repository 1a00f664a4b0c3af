/*
 * Callback passed to DownLoadTools when album sounds are queued; once the tasks are saved, it runs
 * doAfterDownloadSuccess on the FeedSoundDownloadFragment behind the collecting runnable.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.communication.DownLoadTools;

class AlbumDownloadFinishCallback implements DownLoadTools.OnFinishSaveTaskCallback {

    final CollectDownloadTasksRunnable runnable;

    AlbumDownloadFinishCallback(CollectDownloadTasksRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFinishSaveTask() {
        runnable.clickListener.fragment.doAfterDownloadSuccess();
    }
}
