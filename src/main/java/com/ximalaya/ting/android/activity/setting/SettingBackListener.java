/*
 * Back button of the settings screen; it runs the activity's normal back handling.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();

	}
}
