package com.ximalaya.ting.android.adapter.setting;

import android.widget.CompoundButton;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

/**
 * Switch of one settings row: keeps the new state on the row and in its preference.
 */
class OtherSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OtherSettingAdapter adapter;
	final int position;

	OtherSettingSwitchListener(OtherSettingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.list.get(position).setSetting(isChecked);
		SharedPreferencesUtil.getInstance(adapter.mContext).saveBoolean(OtherSettingAdapter.SWITCH_KEYS[position], isChecked);
	}
}
