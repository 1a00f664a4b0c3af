package com.ximalaya.ting.android.activity;

import android.content.DialogInterface;

/**
 * "Exit" in the forced upgrade dialog: the old version can't be used, so the app closes.
 */
class ExitAppListener implements DialogInterface.OnClickListener {
	final MainTabActivity2 activity;

	ExitAppListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
