package com.ximalaya.ting.android.activity;

import android.content.DialogInterface;

/**
 * "Later" in the upgrade dialog: closes it, the app goes on as it is.
 */
class LaterUpdateListener implements DialogInterface.OnClickListener {
	final MainTabActivity2 activity;

	LaterUpdateListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
