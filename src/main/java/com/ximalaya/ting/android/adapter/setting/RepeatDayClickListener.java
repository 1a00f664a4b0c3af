package com.ximalaya.ting.android.adapter.setting;

import android.view.View;

import com.ximalaya.ting.android.model.setting.WeekDay;

/**
 * Tap on a day: turns it on or off; the screen saves the days when it closes.
 */
class RepeatDayClickListener implements View.OnClickListener {
	final RepeatSettingAdapter adapter;
	final int position;

	RepeatDayClickListener(RepeatSettingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		WeekDay day = adapter.list.get(position);
		day.setSelected(!day.isSelected());
		adapter.notifyDataSetChanged();
	}
}
