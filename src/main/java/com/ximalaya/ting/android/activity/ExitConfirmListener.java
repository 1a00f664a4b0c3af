package com.ximalaya.ting.android.activity;

import android.content.DialogInterface;

/**
 * "Exit" in the exit dialog: closes the main activity, which ends the app.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainTabActivity2 activity;

	ExitConfirmListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
