/*
 * Handles the settings navigation list from row 3 on. Row 3 opens the storage screen for a result;
 * rows 4 to 6 open push settings, password change or the recycle screen when a user is logged in,
 * or the login screen when not.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class SettingNavClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingNavClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Rows 0 to 2 have no case here, so taps on them do nothing in this listener.
		switch (position) {
		case 3:
			intent.setClass(activity, UsedSpaceSizeAct.class);
			// Request code 162 marks the result coming back from the storage screen.
			activity.startActivityForResult(intent, 162);
			break;
		case 4:
			// A null loginInfoModel means no user is logged in; the login screen is then opened
			// with "login_from_setting" set to true.
			if (activity.loginInfoModel == null) {
				intent.setClass(activity, LoginActivity.class);
				intent.putExtra("login_from_setting", true);
			} else {
				intent.setClass(activity, PushSettingActivity.class);
			}
			activity.startActivity(intent);
			break;
		case 5:
			if (activity.loginInfoModel == null) {
				intent.setClass(activity, LoginActivity.class);
				intent.putExtra("login_from_setting", true);
			} else {
				intent.setClass(activity, ModifyPwdActivity.class);
			}
			activity.startActivity(intent);
			break;
		case 6:
			if (activity.loginInfoModel == null) {
				intent.setClass(activity, LoginActivity.class);
				intent.putExtra("login_from_setting", true);
			} else {
				intent.setClass(activity, FeedRecycleActivity.class);
			}
			activity.startActivity(intent);
			break;
			
		}
	}
}
