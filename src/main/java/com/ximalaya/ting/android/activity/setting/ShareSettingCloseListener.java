/*
 * Close button of the share settings screen; it behaves exactly like back.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class ShareSettingCloseListener implements View.OnClickListener {
	final ShareSettingNextActivity activity;

	ShareSettingCloseListener(ShareSettingNextActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.onBackPressed();
	}
}
