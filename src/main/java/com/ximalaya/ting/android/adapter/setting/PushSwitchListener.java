package com.ximalaya.ting.android.adapter.setting;

import android.widget.CompoundButton;

/**
 * Switch of one kind of notification: keeps the state on the row and tells the screen.
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final PushSettingAdapter adapter;
	final int position;

	PushSwitchListener(PushSettingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.list.get(position).setSetting(isChecked);
		adapter.activity.saveSwitched(isChecked, position);
	}
}
