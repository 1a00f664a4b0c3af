/*
 * Handles an ad clip error the same way as a finished ad. It marks the logo playback finished,
 * then releases and clears adsPlayer, and moves to the next sound through LocalMediaService when
 * one is running.
 */
package com.ximalaya.ting.android.service.play;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.util.Logger;

/**
 * 广告音频播放出错时释放广告播放器并播放下一首
 */
class AdsErrorListener implements MediaPlayer.OnErrorListener {
    final TingMediaPlayer player;

    AdsErrorListener(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log("dl_ads", "onOnAdsError" + what + ", " + extra);
        player.updateOnLogoPlayFinished();
        if (player.adsPlayer != null) {
            player.adsPlayer.release();
            player.adsPlayer = null;
        }

        LocalMediaService localMediaService = LocalMediaService.getInstance();
        if(localMediaService != null){
            Logger.log("debug_play", "==playNext==02=");
            localMediaService.playNext(false);
        }
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not also fired for the ad.
        return true;
    }
}
