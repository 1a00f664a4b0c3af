package com.ximalaya.ting.android.activity;

import android.content.DialogInterface;

/**
 * "Hide" in the exit dialog: sends the app to the background, playback goes on.
 */
class HideAppListener implements DialogInterface.OnClickListener {
	final MainTabActivity2 activity;

	HideAppListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.moveTaskToBack(true);
	}
}
