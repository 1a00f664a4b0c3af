/*
 * Releases whatever player.mLastMediaPlayer holds when run() executes, not a reference captured
 * when the task was created.
 */
package com.ximalaya.ting.android.service.play;

/**
 * reset失败后在后台线程释放上一个MediaPlayer
 */
class ReleaseLastPlayerOnErrorTask implements Runnable {
    final DataSourcePreparer task;

    ReleaseLastPlayerOnErrorTask(DataSourcePreparer task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.player.releaseMediaPlayer(task.player.mLastMediaPlayer);
    }
}
