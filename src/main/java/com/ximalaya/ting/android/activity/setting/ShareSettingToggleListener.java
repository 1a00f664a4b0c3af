/*
 * Reacts to one share toggle in the settings list: stores the new state on the matching list item,
 * then uploads it with the key for that row.
 */
package com.ximalaya.ting.android.activity.setting;

import android.widget.CompoundButton;

class ShareSettingToggleListener implements CompoundButton.OnCheckedChangeListener {
	final int position;
	final ShareSettingNextActivity.PushSettingAdapter2 itemAdapter;

	ShareSettingToggleListener(ShareSettingNextActivity.PushSettingAdapter2 itemAdapter, int position) {
		this.itemAdapter = itemAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The local list is updated before the upload, so it shows the new state even if the
		// upload does not succeed.
		itemAdapter.activity.list.get(position).setSetting(isChecked);
		// Rows 0 to 3 map to "track", "favorite", "comment" and "relay"; any other row is only
		// stored locally.
		switch (position) {
		case 0:
			itemAdapter.activity.new UploadSettingTask().myexec("track",
					isChecked);
			break;
		case 1:
			itemAdapter.activity.new UploadSettingTask().myexec("favorite",
					isChecked);
			break;
		case 2:
			itemAdapter.activity.new UploadSettingTask().myexec("comment",
					isChecked);
			break;
		case 3:
			itemAdapter.activity.new UploadSettingTask().myexec("relay",
					isChecked);
			break;
		}
	}
}
