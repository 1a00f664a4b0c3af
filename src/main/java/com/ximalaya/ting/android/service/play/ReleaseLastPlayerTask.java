/*
 * Reads mLastMediaPlayer at run time and passes it to releaseMediaPlayer on the thread that runs
 * this task.
 */
package com.ximalaya.ting.android.service.play;

/**
 * 在后台线程释放上一个MediaPlayer
 */
class ReleaseLastPlayerTask implements Runnable {
    final DataSourcePreparer task;

    ReleaseLastPlayerTask(DataSourcePreparer task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.player.releaseMediaPlayer(task.player.mLastMediaPlayer);
    }
}
