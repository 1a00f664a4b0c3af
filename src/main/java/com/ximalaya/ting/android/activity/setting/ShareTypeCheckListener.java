/*
 * Switches the share settings between the two QQ targets, setting subType to 1 for QQ Weibo and 2
 * for Qzone, and checks only the chosen button.
 */
package com.ximalaya.ting.android.activity.setting;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;

class ShareTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ShareSettingNextActivity activity;

	ShareTypeCheckListener(ShareSettingNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int which) {
		switch (which) {
		case R.id.qq_weibo_btn:
			activity.subType = 1;
			activity.qqWeiboBtn.setChecked(true);
			activity.qzoneBtn.setChecked(false);
			break;

		case R.id.qzone_btn:
			activity.subType = 2;
			activity.qqWeiboBtn.setChecked(false);
			activity.qzoneBtn.setChecked(true);
			break;
		}

		// The data is refreshed with 2 after any change, including an unknown button id that
		// leaves subType unchanged.
		activity.refreshData(2);
	}
}
