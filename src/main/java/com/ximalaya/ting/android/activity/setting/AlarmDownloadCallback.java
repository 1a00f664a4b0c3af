/*
 * Finishes a pending alarm-sound download. On success the downloaded sound becomes the alarm
 * sound, and on error the alarm is cleared. Either outcome releases the static download manager
 * and pending alarm held by WakeUpSettingActivity.
 */
package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.library.service.DownloadLiteManager;
import com.ximalaya.ting.android.model.alarm.Alarms;

class AlarmDownloadCallback implements DownloadLiteManager.DownloadCallback {
    final WakeUpSettingActivity activity;

    AlarmDownloadCallback(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.ximalaya.ting.android.library.service.DownloadLiteManager.DownloadCallback
    public void onError(String path) {
        Alarms.clearAlarm(this.activity.mContext);
        WakeUpSettingActivity.sDownloadLiteManager = null;
        WakeUpSettingActivity.sAlarm = null;
    }

    @Override // com.ximalaya.ting.android.library.service.DownloadLiteManager.DownloadCallback
    public void onSuccess(String path) {
        // Only the download for the pending alarm counts. A callback for any other path, or one
        // that arrives after the pending alarm was released, is ignored and leaves the statics in
        // place.
        if (WakeUpSettingActivity.sAlarm != null && WakeUpSettingActivity.sAlarm.mUrl.equals(path)) {
            Alarms.setAlarmSound(this.activity.mContext, WakeUpSettingActivity.sAlarm.mUrl, WakeUpSettingActivity.sAlarm.mLocationDir, WakeUpSettingActivity.sAlarm.mTitle, 0);
            WakeUpSettingActivity.sAlarm = null;
            WakeUpSettingActivity.sDownloadLiteManager = null;
        }
    }

    @Override // com.ximalaya.ting.android.library.service.DownloadLiteManager.DownloadCallback
    public void onProgressUpdate(String path, int progress) {
    }
}
