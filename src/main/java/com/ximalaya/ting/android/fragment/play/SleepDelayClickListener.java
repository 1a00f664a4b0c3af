package com.ximalaya.ting.android.fragment.play;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.ximalaya.ting.android.broadcast.AlarmReceiver;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

import java.util.Calendar;

/**
 * Delay picked in the player's sleep timer dialog: schedules the pause of the player (or turns
 * the timer off), keeping the same settings and alarm as the sleep timer screen of the settings.
 */
class SleepDelayClickListener implements DialogInterface.OnClickListener {
	final PlayerFragment fragment;

	SleepDelayClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Context context = fragment.mAppContext;
		if (context == null) {
			return;
		}
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (which < 0) {
			// "关闭定时"
			alarmManager.cancel(getAlarmPendingIntent(context));
			sp.saveBoolean("isOnForPlan", false);
			sp.saveInt("delay_minutes_index", -1);
			sp.removeByKey("plan_play_stop_time");
			fragment.showToast("已关闭定时停止播放");
			return;
		}
		// Row which of the dialog is row which + 1 of the sleep timer screen.
		int index = which + 1;
		int minutes = getDelayMinutes(index);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutes);
		sp.saveBoolean("isOnForPlan", true);
		sp.saveInt("delay_minutes_index", index);
		sp.saveLong("plan_play_stop_time", cal.getTimeInMillis());
		if (Build.VERSION.SDK_INT >= 19) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getAlarmPendingIntent(context));
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getAlarmPendingIntent(context));
		}
		fragment.showToast("将在" + minutes + "分钟后停止播放");
	}

	/** Rows 1-4 are 10, 20, 30 and 60 minutes, any later row 90. */
	private static int getDelayMinutes(int index) {
		switch (index) {
		case 1:
			return 10;
		case 2:
			return 20;
		case 3:
			return 30;
		case 4:
			return 60;
		default:
			return 90;
		}
	}

	/** The broadcast that pauses the player; the same one the sleep timer screen sets and cancels. */
	private static PendingIntent getAlarmPendingIntent(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(context.getPackageName() + ".action.SCHEDULE_PAUSE_PLAYER");
		int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
		return PendingIntent.getBroadcast(context, 0, intent, flags);
	}
}
