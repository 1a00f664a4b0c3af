/*
 * Runs when the ad clip finishes. It reports the logo playback as finished, then releases the
 * player's separate adsPlayer and nulls the field so no later code reuses it.
 */
package com.ximalaya.ting.android.service.play;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.util.Logger;

/**
 * 广告音频播放结束后释放广告播放器并播放下一首
 */
class AdsCompletionListener implements MediaPlayer.OnCompletionListener {
    final TingMediaPlayer player;

    AdsCompletionListener(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.log("dl_ads", "updateOnAdsComplete");
        player.updateOnLogoPlayFinished();
        if (player.adsPlayer != null) {
            player.adsPlayer.release();
            player.adsPlayer = null;
        }

        // When getInstance() returns null, nothing advances. Otherwise the next sound is requested
        // with playNext(false).
        LocalMediaService localMediaService = LocalMediaService.getInstance();
        if(localMediaService != null){
            Logger.log("debug_play", "==playNext==01=");
            localMediaService.playNext(false);
        }
    }
}
