/*
 * Snoozes the alarm from its dialog. It stops whichever playback is active, schedules the
 * alarm-later broadcast ten minutes ahead and replaces the alarm notification with a snooze one.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ToolUtil;

class SnoozeClickListener implements DialogInterface.OnClickListener {
    final WakeUpSettingActivity activity;

    SnoozeClickListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // A non-null mp means the bundled ring is playing. Otherwise the sound is streaming
        // through LocalMediaService, whose error handler is cleared so a late error cannot start
        // the ring again.
        if (this.activity.mp != null) {
            this.activity.stopAlarm();
        } else {
            LocalMediaService.getInstance().stopPlayTask();
            LocalMediaService.getInstance().setMediaPlayerErrorHandler(null);
        }
        Intent intent = this.activity.getAlarmIntent();
        intent.setAction("com.ximalaya.ting.android.action.ALARM_LATER");
        PendingIntent pi = PendingIntent.getBroadcast(this.activity, 0, intent, 0);
        // ring again in ten minutes
        if (Build.VERSION.SDK_INT >= 19) {
            // Type 0 is AlarmManager.RTC_WAKEUP, and 600000 ms is ten minutes. From API 19 set()
            // may be deferred, so setExact keeps the delay exact.
            this.activity.malarm.setExact(0, System.currentTimeMillis() + 600000L, pi);
        } else {
            this.activity.malarm.set(0, System.currentTimeMillis() + 600000L, pi);
        }
        ToolUtil.cancelNotification(this.activity.mContext, 6);
        ToolUtil.makeAlarmLaterNotification(this.activity);
    }
}
