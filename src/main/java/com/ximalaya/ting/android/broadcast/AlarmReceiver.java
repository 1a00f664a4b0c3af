package com.ximalaya.ting.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.activity.setting.WakeUpSettingActivity;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.Logger;

/**
 * AlarmManager 到点的广播: 定时停止播放时暂停播放器; 闹钟(含"稍后再响")到点时打开闹钟页响铃
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.log("dl_alarm", "AlarmReceiver: " + action);
		// 定时停止播放的 action 为 <应用包名>.action.SCHEDULE_PAUSE_PLAYER, 其余都是闹钟
		if ((context.getPackageName() + ".action.SCHEDULE_PAUSE_PLAYER").equals(action)) {
			pausePlayer(context);
		} else {
			ring(context, action);
		}
	}

	/**
	 * 定时到点: 暂停播放, 并把定时设置复位为关闭
	 */
	private void pausePlayer(Context context) {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null && service.isPlaying()) {
			service.pause();
		}
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		sp.saveBoolean("isOnForPlan", false);
		sp.saveInt("delay_minutes_index", -1);
		sp.removeByKey("plan_play_stop_time");
	}

	/**
	 * 闹钟到点或稍后再响到点: 打开闹钟页, 由它按设置的铃声响铃; 把收到的 action 一并带过去
	 */
	private void ring(Context context, String action) {
		Intent ringIntent = new Intent(context, WakeUpSettingActivity.class);
		ringIntent.setAction(action);
		ringIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(ringIntent);
	}
}
