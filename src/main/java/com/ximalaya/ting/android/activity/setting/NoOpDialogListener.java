/*
 * Dialog button listener that does nothing, so the click only closes the dialog.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	NoOpDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
