/*
 * Decides, when streamed alarm playback completes, whether to fetch the next page of online sounds
 * instead of letting the player's default completion run.
 */
package com.ximalaya.ting.android.activity.setting;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.model.alarm.Alarm;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;

class AlarmPlayerCompleteHandler implements TingMediaPlayer.MediaPlayerCompleteHandler {
    final WakeUpSettingActivity activity;

    AlarmPlayerCompleteHandler(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.ximalaya.ting.android.service.play.TingMediaPlayer.MediaPlayerCompleteHandler
    public boolean handleComplete(MediaPlayer mp) {
        // Returning false hands completion back to the player. That happens while curIndex is
        // still below the play list size, or when mOnlineSoundsPage is -1, which
        // OnlineSoundsLoadTask sets once a page comes back empty.
        if (PlayListControl.getPlayListManager().curIndex < PlayListControl.getPlayListManager().getSize() || this.activity.mOnlineSoundsPage == -1) {
            return false;
        }
        Alarm alarm = Alarm.getAlarmFromPref(this.activity.mContext);
        if (alarm.mType != 1) {
            return false;
        }
        this.activity.playOnlineSoundList(alarm.mUrl);
        return true;
    }
}
