/*
 * Confirm button of the logout dialog: dismisses the dialog when one is passed, then calls logout
 * on the settings screen.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	LogoutDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.logout();
	}
}
