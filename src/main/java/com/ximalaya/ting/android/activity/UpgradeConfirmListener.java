package com.ximalaya.ting.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.service.UpdateService;

/**
 * "Upgrade" in the upgrade dialog: UpdateService downloads the new apk in the background.
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final MainTabActivity2 activity;
	final String apkName;
	final String downloadUrl;

	UpgradeConfirmListener(MainTabActivity2 activity, String apkName, String downloadUrl) {
		this.activity = activity;
		this.apkName = apkName;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.getApplicationContext(), UpdateService.class);
		intent.putExtra("apk_name", apkName);
		intent.putExtra("download_url", downloadUrl);
		activity.startService(intent);
	}
}
