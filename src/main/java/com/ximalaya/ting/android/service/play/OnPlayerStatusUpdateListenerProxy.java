/*
 * Adapter for TingMediaPlayer.OnPlayerStatusUpdateListener whose callbacks do nothing, except that
 * start, pause and completion all forward to onPlayStateChange, so a subclass can react to each of
 * these play-state changes by overriding one method.
 */
package com.ximalaya.ting.android.service.play;

public class OnPlayerStatusUpdateListenerProxy implements TingMediaPlayer.OnPlayerStatusUpdateListener{

    @Override
    public void onSoundPrepared(int duration) {
        
    }

    @Override
    public void onPlayStarted() {
        onPlayStateChange();
    }

    @Override
    public void onPlayPaused() {
        onPlayStateChange();
    }

    @Override
    public void onPlayCompleted() {
        onPlayStateChange();
    }

    @Override
    public void onBufferUpdated(int position) {
        
    }

    @Override
    public void onPlayProgressUpdate(int position, int duration) {
        
    }

    @Override
    public void onPlayerBuffering(boolean buffering) {
        
    }

    @Override
    public void onStartPlayLogo() {
    }

    @Override
    public void onLogoPlayFinished() {
    }
    
    /**
     * Empty by default; it is called after start, pause and completion, but not on prepare,
     * buffering or progress events.
     */
    public void onPlayStateChange() {
        
    }

}
