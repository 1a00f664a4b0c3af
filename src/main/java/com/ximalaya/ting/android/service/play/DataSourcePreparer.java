/*
 * Prepares the player's MediaPlayer for a new source URL as a Runnable. If the player is
 * buffering, in state 2 or seeking, or if reset() throws, the old MediaPlayer goes to
 * mLastMediaPlayer and is released on a new thread, and a fresh set-up instance replaces it.
 * Otherwise it is reset in place. It then picks the proxy URL or the raw one, opens local files by
 * descriptor, starts prepareAsync(), stores autoStart in installToStart and saves the playlist.
 */
package com.ximalaya.ting.android.service.play;

import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.library.util.FreeFlowUtilBase;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 负责媒体播放的后台准备
 */
class DataSourcePreparer implements Runnable {
    final TingMediaPlayer player;
    final String sourceUrl;
    final boolean allowProxy;
    final boolean autoStart;

    DataSourcePreparer(TingMediaPlayer player, String sourceUrl, boolean allowProxy, boolean autoStart) {
        this.player = player;
        this.sourceUrl = sourceUrl;
        this.allowProxy = allowProxy;
        this.autoStart = autoStart;
    }

    @Override
    public void run() {
        // A null or empty URL leaves the player untouched.
        if (!TextUtils.isEmpty(sourceUrl)) {
            String url = sourceUrl;
            // State 2 is what this task sets after prepareAsync(). A player in that state, or one
            // buffering or seeking, is replaced instead of reset. The old one is released on
            // another thread so run() does not wait for it.
            if (player.isBuffering || player.mediaPlayerState == 2 || player.seeking) { // 重新创建一个MediaPlayer对象
                player.seeking = false;
                // mLastMediaPlayer must be assigned before the release thread starts, because that
                // task reads the field when it runs rather than a captured reference.
                player.mLastMediaPlayer = player.mediaplayer;
                new Thread(new ReleaseLastPlayerTask(this)).start(); // 释放
                player.isBuffering = false;
                player.mediaplayer = new MediaPlayer();
                player.setupMediaPlayer();
            } else {
                try { // 正常状态下需要reset清空
                    player.mediaplayer.reset();
                } catch (Exception e) {
                    player.mLastMediaPlayer = player.mediaplayer;
                    new Thread(new ReleaseLastPlayerOnErrorTask(this)).start(); // 释放
                    player.isBuffering = false;
                    player.mediaplayer = new MediaPlayer();
                    player.setupMediaPlayer();
                }
            }

            // mCurrentAudioSrc keeps the original URL, not the proxy URL built below.
            player.mCurrentAudioSrc = url;
            player.mediaPlayerState = 0; // 设置为空闲状态，可以进行setDataSource

            SoundInfo nowSoundInfo = PlayListControl.getPlayListManager().getCurSound();
            if (nowSoundInfo != null)
                Logger.logToSd("开始播放name:" + nowSoundInfo.title + " trackId:" + nowSoundInfo.trackId + " url:" + player.mCurrentAudioSrc);
            try {
                if (url.contains("http")) {
                    int sdkVer = Build.VERSION.SDK_INT;
                    // When a proxy exists, the free-flow flag alone forces it, even if allowProxy
                    // is false or the SDK is old. The proxy is used only for URLs containing "http".
                    if (player.mProxy != null && ((allowProxy && AppConstants.proxyEnabled && sdkVer >= Build.VERSION_CODES.GINGERBREAD) || FreeFlowUtilBase.isNeedFreeFlowProxy)) {
                        url = player.mProxy.getLocalUrl(url);
                        player.mUseProxy = true;
                    } else {
                        player.mUseProxy = false;
                    }
                } else {
                    player.mUseProxy = false;
                }
                // PlayTools.isLocalAudioSource decides the branch. Local paths are opened as a
                // FileInputStream and passed by file descriptor, and the stream is closed in
                // finally after setDataSource returns. Any exception opening or preparing the file
                // is swallowed, and execution continues to the state updates below.
                if (PlayTools.isLocalAudioSource(url)) {
                    FileInputStream fisM = null;
                    try {
                        fisM = new FileInputStream(url);
                        player.mediaplayer.setDataSource(fisM.getFD());
                        player.mediaplayer.prepareAsync();
                    } catch (Exception e) {
                        // 本地文件无法打开时忽略
                    } finally {
                        try {
                            if (fisM != null)
                                fisM.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    player.mediaplayer.setDataSource(url);
                    player.mediaplayer.prepareAsync();
                }
                // The state steps through 1 to 2 as soon as prepareAsync() has been requested.
                // Preparation itself completes asynchronously.
                player.mediaPlayerState = 1;
                player.mediaPlayerState = 2;
                // installToStart carries autoStart. When it is true, the notification controller
                // is created at once.
                player.installToStart = autoStart;
                if (player.installToStart) {
                    player.createNotificationPlayerController();
                }
                // Reached only when no caught exception was thrown above. If setDataSource or
                // prepareAsync throws in the remote branch, the stack trace is printed, the state
                // stays 0 and the playlist is not saved.
                PlayListControl.savePlayList();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
