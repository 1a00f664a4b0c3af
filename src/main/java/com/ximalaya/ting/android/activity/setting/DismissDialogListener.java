/*
 * Button listener that only dismisses its dialog; the settings screen it holds is never used.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	DismissDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
