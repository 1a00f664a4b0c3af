/*
 * Runnable that, when run, shows an alert on the current activity about a sound whose file is
 * missing. Its two buttons get handlers that receive this object, and so the stored SoundInfo.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundInfo;

final class MissingSoundFileDialog implements Runnable {
	final SoundInfo info;


	MissingSoundFileDialog(SoundInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		// This builds and shows a dialog, so it has to run on the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currentActivity);
		builder.setTitle(R.string.download_alert_title);
		builder.setMessage(R.string.download_alert_content_soundfile_miss)
				.setPositiveButton("删除", new DeleteMissingSoundListener(this))
		.setNegativeButton(R.string.download_alert_button_name_redownload, new RedownloadMissingSoundListener(this));
		builder.create().show();
	}
}
