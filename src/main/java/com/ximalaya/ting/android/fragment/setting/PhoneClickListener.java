/*
 * Handles the phone entry row: with no SIM card it shows a toast, otherwise it opens
 * FindFriendActivity with flag 1 without any bind check.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.view.View;
import android.widget.Toast;

final class PhoneClickListener implements View.OnClickListener {
	final FindFriendSettingFragment fragment;
	PhoneClickListener(FindFriendSettingFragment f) {
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.checkHaveSimCard()) {
			Toast.makeText(((FindFriendSettingFragment) fragment).mActivity, "请插入SIM卡", Toast.LENGTH_SHORT)
					.show();
		} else {
			fragment.toFind(1);
		}
	}
}
