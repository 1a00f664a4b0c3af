package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.alarm.Alarm;
import com.ximalaya.ting.android.model.alarm.Alarms;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.util.StorageUtils;

/**
 * Picks a downloaded sound as the alarm ringtone: saves it as the alarm sound and leaves it
 * pending in WakeUpSettingActivity.sAlarm, which then fetches its own copy into the ringtone
 * folder; answers 11 with the sound's title in "sound_name".
 */
class LocalRingtoneItemClickListener implements AdapterView.OnItemClickListener {
    final LocalRingtoneActivity activity;

    LocalRingtoneItemClickListener(LocalRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a spacer header, so positions are shifted by the header count.
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= activity.soundList.size()) {
            return;
        }
        DownloadTask task = activity.soundList.get(index);
        Alarm alarm = new Alarm();
        alarm.mType = Alarm.TYPE_DOWNLOADED;
        alarm.mUrl = TextUtils.isEmpty(task.downLoadUrl) ? task.playUrl64 : task.downLoadUrl;
        alarm.mTitle = task.title;
        alarm.mLocationDir = StorageUtils.getRingtoneDir();
        Alarms.setAlarm(activity, alarm);
        WakeUpSettingActivity.sAlarm = alarm;
        Intent intent = new Intent();
        intent.putExtra("sound_name", task.title);
        activity.setResult(LocalRingtoneActivity.RESULT_CODE_OK, intent);
        activity.finish();
    }
}
