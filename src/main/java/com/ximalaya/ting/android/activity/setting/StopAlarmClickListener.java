/*
 * Dismisses the alarm from its dialog. A bundled ring is stopped and the activity finished.
 * Streamed playback keeps going, and the user is taken to the player screen in the main tab
 * activity.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.service.play.LocalMediaService;

class StopAlarmClickListener implements DialogInterface.OnClickListener {
    final WakeUpSettingActivity activity;

    StopAlarmClickListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.mp != null) {
            this.activity.stopAlarm();
            this.activity.finish();
            return;
        }
        // Clearing the error handler keeps a later streaming error from switching to the bundled
        // ring after the alarm is dismissed.
        LocalMediaService.getInstance().setMediaPlayerErrorHandler(null);
        Intent intent = new Intent(this.activity, MainTabActivity2.class);
        intent.putExtra(AppConstants.fragClassNameKey, PlayerFragment.class);
        // The existing main tab activity is reused and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
