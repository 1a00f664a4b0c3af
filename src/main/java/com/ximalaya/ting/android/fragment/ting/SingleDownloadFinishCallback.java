/*
 * Finish callback for downloads queued without an album; once DownLoadTools has saved the tasks,
 * it runs the download fragment's doAfterDownloadSuccess.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.communication.DownLoadTools;

class SingleDownloadFinishCallback implements DownLoadTools.OnFinishSaveTaskCallback {

    final CollectDownloadTasksRunnable runnable;

    SingleDownloadFinishCallback(CollectDownloadTasksRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFinishSaveTask() {
        runnable.clickListener.fragment.doAfterDownloadSuccess();
    }
}
