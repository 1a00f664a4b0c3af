/*
 * Turns player status callbacks into app-wide broadcasts. Play start sends ACTION_PLAY_START,
 * while pause and completion both send ACTION_PLAY_PAUSE, so receivers cannot tell those two apart
 * by action. Preparation, buffering, progress and logo events send nothing.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.content.Intent;

/**
 * 将播放器播放状态的改变通知给订阅广播的客户端
 */
class PlayStatusBroadcaster implements TingMediaPlayer.OnPlayerStatusUpdateListener {
    /**
     * Used only to send broadcasts. Each callback builds a new Intent with no extras.
     */
    private Context context;

    public PlayStatusBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onSoundPrepared(int soundDuration) {
        // do nothing!
    }

    @Override
    public void onPlayStarted() {
        context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_START"));
    }

    @Override
    public void onPlayPaused() {
        context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE"));

    }

    @Override
    public void onBufferUpdated(int percentage) {
        // do nothing!
    }

    @Override
    public void onPlayProgressUpdate(int playingProgress, int playingPosition) {
        // do nothing!
    }

    @Override
    public void onPlayerBuffering(boolean start) {
        // do nothing!
    }

    /**
     * Completion reuses the pause action rather than a dedicated one.
     */
    @Override
    public void onPlayCompleted() {
        context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE"));

    }

    @Override
    public void onStartPlayLogo() {
        // do nothing!
    }

    @Override
    public void onLogoPlayFinished() {
        // do nothing!
    }
}
