package com.ximalaya.ting.android.adapter.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Keeps following: the toggle, which flipped on the tap, goes back to checked.
 */
class UnfollowCancelListener implements DialogInterface.OnClickListener {
	final FindFriendSettingAdapter adapter;
	final View view;

	UnfollowCancelListener(FindFriendSettingAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ToggleButton) view).setChecked(true);
	}
}
