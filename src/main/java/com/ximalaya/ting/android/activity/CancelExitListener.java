package com.ximalaya.ting.android.activity;

import android.content.DialogInterface;

/**
 * "Cancel" in the exit dialog: stays in the app.
 */
class CancelExitListener implements DialogInterface.OnClickListener {
	final MainTabActivity2 activity;

	CancelExitListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
