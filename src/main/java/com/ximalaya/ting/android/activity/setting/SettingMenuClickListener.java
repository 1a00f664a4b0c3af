/*
 * Handles the settings menu: row 0 starts an upgrade check, row 1 opens HelpActivity with flag 0,
 * and row 2 opens AboutActivity; other rows do nothing.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingMenuClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingMenuClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			// UpgradeTask is an inner class of the activity, so it is created through the activity
			// instance.
			activity.new UpgradeTask().myexec();
			break;
		case 1:
			intent.setClass(activity, HelpActivity.class);
			intent.putExtra("flag", 0);
			activity.startActivity(intent);
			break;
		case 2:
			intent.setClass(activity, AboutActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
