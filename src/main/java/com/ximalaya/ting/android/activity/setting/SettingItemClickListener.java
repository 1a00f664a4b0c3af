/*
 * Handles the first three rows of a settings list: row 0 opens WakeUpSettingActivity, row 1 opens
 * PlanTerminateActivity, and row 2 opens the free-flow order page through FreeFlowUtil.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.FreeFlowUtil;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingItemClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (position == 0) {
			Intent it = new Intent(activity,
					com.ximalaya.ting.android.activity.setting.WakeUpSettingActivity.class);
			activity.startActivity(it);
			
		} else if (position == 1) {
			Intent it = new Intent(activity, PlanTerminateActivity.class);
			activity.startActivity(it);

		} else if (position == 2) {
			// This row starts no activity itself; the FreeFlowUtil singleton handles the
			// navigation, and any other row is ignored.
			FreeFlowUtil.getInstance().gotoOrderPage();
		}
	}
}
