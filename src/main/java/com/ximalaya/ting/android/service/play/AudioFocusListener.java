/*
 * Reacts to system audio focus changes for the player's main MediaPlayer. A permanent loss pauses
 * and gives up focus. A transient loss pauses only when the state is 4 and records that in
 * pausedByFocusLoss, so a later full gain resumes only playback this listener paused. Duck events
 * lower the volume to 0.3, and a full gain sets it back to 1.
 */
package com.ximalaya.ting.android.service.play;

import android.media.AudioManager;

import com.ximalaya.ting.android.util.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final TingMediaPlayer player;

    AudioFocusListener(TingMediaPlayer player) {
        this.player = player;
    }

    /**
     * Set only when a transient loss paused playback, and cleared when a gain restarts it. A pause
     * from elsewhere is therefore never undone by a focus gain.
     */
    private boolean pausedByFocusLoss;

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.d(TingMediaPlayer.TAG, "focusChange:" + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            player.pause();
            if (player.audioManager != null)
                player.audioManager.abandonAudioFocus(player.pafcl);
            Logger.d(TingMediaPlayer.TAG, "AUDIOFOCUS_LOSS");
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Pauses only in state 4, the value StartPlaybackTask sets after start(), so nothing
            // is resumed later that was not already started.
            if (player.mediaPlayerState == 4) {
                player.pause();
                pausedByFocusLoss = true;
            }

            Logger.d(TingMediaPlayer.TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            Logger.d(TingMediaPlayer.TAG, "AUDIOFOCUS_GAIN_TRANSIENT");
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (player.mediaPlayerState != 4) {
                if (pausedByFocusLoss) {
                    player.start();
                    pausedByFocusLoss = false;
                }
            }

            // The volume is reset on every full gain. This undoes an earlier 0.3 duck even when
            // playback is not resumed.
            player.mediaplayer.setVolume(1, 1);
            Logger.d(TingMediaPlayer.TAG, "AUDIOFOCUS_GAIN");
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Logger.d(TingMediaPlayer.TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            player.mediaplayer.setVolume(0.3f, 0.3f);
            Logger.d(TingMediaPlayer.TAG, "after now sound:" + player.getNowSound());
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
            Logger.d(TingMediaPlayer.TAG, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
            player.mediaplayer.setVolume(0.3f, 0.3f);
            Logger.d(TingMediaPlayer.TAG, "after now sound:" + player.getNowSound());
        }
    }
}
