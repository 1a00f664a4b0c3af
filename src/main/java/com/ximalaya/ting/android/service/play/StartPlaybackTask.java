/*
 * Starts the player's MediaPlayer and performs the follow-up work, but only in state 3, 4, 5 or 7.
 * Any other state, or a null player, does nothing. It takes the wake lock and Wi-Fi lock, sets
 * installToStart and state 4, and posts PlaybackStartedNotifier to the UI handler. It then starts
 * progress updates, requests audio focus, creates or updates the notification, and seeks when
 * seekPosition is positive.
 */
package com.ximalaya.ting.android.service.play;

import android.media.AudioManager;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.wakelock.WakeLockManager;

/**
 * 开始播放Task，主要是MediaPlayer的start调用后的一些操作
 */
class StartPlaybackTask implements Runnable {
    final TingMediaPlayer player;
    final long seekPosition;

    StartPlaybackTask(TingMediaPlayer player, long seekPosition) {
        this.player = player;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        if (player.mediaplayer != null) {
            switch (player.mediaPlayerState) {
                case 3:
                case 4:
                case 5:
                case 7:
                    WakeLockManager.getInstance(MyApplication.getAppContext()).acquire();
                    player.enableWifiLock(); // 保持Wifi锁
                    player.installToStart = true;
                    player.mediaplayer.start();
                    SoundInfo nowSound = PlayListControl.getPlayListManager().getCurSound();
                    if (nowSound != null)
                        Logger.logToSd("开始播放url:" + nowSound.playUrl64 + " seekPosition" + seekPosition + " startPlayPosition" + player.startPlayPosition);
                    player.mediaPlayerState = 4;
                    player.mUiHandler.post(new PlaybackStartedNotifier(this));
                    player.startUpdateProgress();

                    // 请求音频焦点
                    if (player.audioManager != null)
                        player.audioManager.requestAudioFocus(player.pafcl, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    // 创建或更新通知栏播放控制
                    if (player.notification == null) {
                        player.createNotificationPlayerController();
                    } else {
                        player.updateNoification(4);
                    }
                    // The cast keeps only the low 32 bits of the long. mCurrentPosition is set
                    // even without a seek. For example, seekPosition 0 sets it to 0 and skips
                    // seekTo, while 30000 sets it and seeks.
                    player.mCurrentPosition = (int)seekPosition;
                    if (seekPosition > 0) {
                        Logger.logToSd("start seekTo seekPosition:" + seekPosition);
                        player.seekTo(seekPosition);
                    }
                    break;
            }
        }
    }
}
