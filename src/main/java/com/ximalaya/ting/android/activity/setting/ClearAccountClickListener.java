/*
 * On click, records the "Set_ClerAccount" event through ToolUtil and then calls the settings
 * screen's onCanceled.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

class ClearAccountClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearAccountClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		ToolUtil.onEvent(activity, "Set_ClerAccount");
		activity.onCanceled();
	}
}
