/*
 * Back button of the share settings screen; it runs the activity's normal back handling.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class ShareSettingBackListener implements View.OnClickListener {
	final ShareSettingNextActivity activity;

	ShareSettingBackListener(ShareSettingNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
