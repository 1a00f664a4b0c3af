package com.ximalaya.ting.android.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;

/**
 * Tells the user on the current screen that the storage is nearly full.
 */
class SpaceShortageDialogRunnable implements Runnable {

	SpaceShortageDialogRunnable() {
	}

	@Override
	public void run() {
		Activity activity = MyApplication.currentActivity;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("温馨提示")
				.setMessage("磁盘空间不足，为了不影响正常使用，请及时清理缓存文件")
				.setPositiveButton("确定", null)
				.show();
	}
}
