/*
 * Posted to the player's UI handler by StartPlaybackTask, so updateOnPlayStarted() runs on that
 * handler's thread after start().
 */
package com.ximalaya.ting.android.service.play;

/**
 * UI线程操作，更新界面的状态通知
 */
class PlaybackStartedNotifier implements Runnable {
    final StartPlaybackTask task;

    PlaybackStartedNotifier(StartPlaybackTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.player.updateOnPlayStarted();
    }
}
