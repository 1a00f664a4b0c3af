package com.ximalaya.ting.android.adapter.setting;

import android.view.View;

/**
 * Follow toggle of a suggested friend; the row is found through the holder tagged on the button.
 */
class FollowClickListener implements View.OnClickListener {
	final FindFriendSettingAdapter adapter;

	FollowClickListener(FindFriendSettingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		FindFriendSettingAdapter.FindFriendHolder holder = (FindFriendSettingAdapter.FindFriendHolder) v.getTag();
		if (holder == null) {
			return;
		}
		adapter.setGroup(adapter.getItem(holder.position), v);
	}
}
