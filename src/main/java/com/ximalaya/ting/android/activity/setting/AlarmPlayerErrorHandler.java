/*
 * On any streaming error, replaces playback with the bundled ring resource, looped on the
 * activity's player, and returns true to report the error as handled.
 */
package com.ximalaya.ting.android.activity.setting;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;

class AlarmPlayerErrorHandler implements TingMediaPlayer.MediaPlayerErrorHandler {
    final WakeUpSettingActivity activity;

    AlarmPlayerErrorHandler(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.ximalaya.ting.android.service.play.TingMediaPlayer.MediaPlayerErrorHandler
    public boolean handleError(MediaPlayer mp, int what, int extra) {
        // The player is stored in activity.mp. The snooze and stop listeners test that field to
        // choose between stopping this player and stopping the streaming service.
        this.activity.mp = this.activity.getAlarmMediaPlayer(this.activity.mContext, 4, R.raw.ring);
        this.activity.mp.setLooping(true);
        this.activity.mp.start();
        return true;
    }
}
