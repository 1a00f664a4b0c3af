/*
 * Back button of the storage screen; it runs the activity's normal back handling.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class UsedSpaceBackListener implements View.OnClickListener {
	final UsedSpaceSizeAct activity;

	UsedSpaceBackListener(UsedSpaceSizeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
