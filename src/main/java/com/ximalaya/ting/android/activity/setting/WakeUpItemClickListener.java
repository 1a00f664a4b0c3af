/*
 * Routes taps on the wake-up settings list. Position 1 opens repeat settings and position 3 opens
 * ringtone selection, both with request code 0. Position 2 opens a 24-hour time picker that
 * reports back to the activity as its listener. Position 0 and any other position do nothing.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

import java.util.Calendar;

class WakeUpItemClickListener implements AdapterView.OnItemClickListener {
    final WakeUpSettingActivity activity;

    WakeUpItemClickListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 1:
                Intent intent = new Intent();
                intent.setClass(this.activity, RepeatSettingActivity.class);
                this.activity.startActivityForResult(intent, 0);
                return;
            case 2:
                SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(this.activity.mContext);
                // The saved time is used only when both the hour and minute keys exist. Otherwise
                // the picker starts at the current Calendar.HOUR_OF_DAY (11) and MINUTE (12); at
                // 07:30, for example, it opens at 7 and 30.
                if (!util.contains("alarm_hour") || !util.contains("alarm_minute")) {
                    Calendar calendar = Calendar.getInstance();
                    this.activity.alarmHour = calendar.get(11);
                    this.activity.alarmMinute = calendar.get(12);
                } else {
                    this.activity.alarmHour = util.getInt("alarm_hour", 0);
                    this.activity.alarmMinute = util.getInt("alarm_minute", 0);
                }
                new TimePickerDialog(this.activity, this.activity, this.activity.alarmHour, this.activity.alarmMinute, true).show();
                return;
            case 3:
                Intent intent2 = new Intent();
                intent2.setClass(this.activity, SelectRingtoneActivity.class);
                this.activity.startActivityForResult(intent2, 0);
                return;
            default:
                return;
        }
    }
}
