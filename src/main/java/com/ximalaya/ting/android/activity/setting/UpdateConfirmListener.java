/*
 * Confirm button of the update dialog: starts UpdateService with the apk name and download URL
 * given when the dialog was built.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.service.UpdateService;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	final String apkName;
	final String downloadUrl;

	UpdateConfirmListener(SettingActivity activity, String apkName,
			String downloadUrl) {
		this.activity = activity;
		this.apkName = apkName;
		this.downloadUrl = downloadUrl;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent updateIntent = new Intent(activity.getApplicationContext(),
				UpdateService.class);
		// The service reads these values under the "apk_name" and "download_url" keys.
		updateIntent.putExtra("apk_name", apkName);
		updateIntent.putExtra("download_url", downloadUrl);
		activity.startService(updateIntent);
	}
}
