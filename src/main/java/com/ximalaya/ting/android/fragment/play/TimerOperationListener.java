package com.ximalaya.ting.android.fragment.play;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.setting.WakeUpSettingActivity;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

/**
 * Choice in the timer dialog: 0 the sleep timer (a delay is picked next), 1 the wake-up alarm
 * settings, 2 nothing.
 */
class TimerOperationListener implements DialogInterface.OnClickListener {
	final PlayerFragment fragment;

	TimerOperationListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (fragment.getActivity() == null) {
			return;
		}
		switch (which) {
		case 0:
			showDelayChooser();
			break;
		case 1:
			fragment.startActivity(new Intent(fragment.getActivity(), WakeUpSettingActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The delays of the sleep timer screen (its first row, the switch, left out), the running one
	 * checked; while a timer runs it can also be turned off here.
	 */
	private void showDelayChooser() {
		String[] rows = fragment.getResources().getStringArray(R.array.sleep_delay_list);
		String[] delays = new String[rows.length - 1];
		System.arraycopy(rows, 1, delays, 0, delays.length);
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(fragment.mAppContext);
		boolean on = sp.getBoolean("isOnForPlan", false);
		int checked = on ? sp.getInt("delay_minutes_index", -1) - 1 : -1;
		SleepDelayClickListener listener = new SleepDelayClickListener(fragment);
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(rows[0]).setSingleChoiceItems(delays, checked, listener);
		if (on) {
			builder.setNeutralButton("关闭定时", listener);
		}
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
