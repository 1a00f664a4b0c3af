/*
 * Back button of the repeat setting screen; it finishes that activity.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class RepeatBackListener implements View.OnClickListener {
	final RepeatSettingActivity activity;

	RepeatBackListener(RepeatSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
