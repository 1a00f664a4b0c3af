package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.service.play.TingMediaPlayer;

/**
 * Redraws the downloaded-sounds list when playback starts, pauses or ends, so the rows show
 * which sound is playing.
 */
class LocalRingtonePlayerStatusListener implements TingMediaPlayer.OnPlayerStatusUpdateListener {
    final LocalRingtoneActivity activity;

    LocalRingtonePlayerStatusListener(LocalRingtoneActivity activity) {
        this.activity = activity;
    }

    private void refresh() {
        if (!activity.isFinishing() && activity.ringtoneAdapter != null) {
            activity.ringtoneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPrepared(int duration) {
        refresh();
    }

    @Override
    public void onPlayStarted() {
        refresh();
    }

    @Override
    public void onPlayPaused() {
        refresh();
    }

    @Override
    public void onPlayCompleted() {
        refresh();
    }

    @Override
    public void onPlayProgressUpdate(int progress, int total) {
    }

    @Override
    public void onBufferUpdated(int percent) {
    }

    @Override
    public void onPlayerBuffering(boolean isBuffering) {
    }

    @Override
    public void onStartPlayLogo() {
    }

    @Override
    public void onLogoPlayFinished() {
    }
}
