package com.ximalaya.ting.android.adapter.setting;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;

/**
 * Confirms unfollowing: sends the follow request for the friend.
 */
class UnfollowConfirmListener implements DialogInterface.OnClickListener {
	final FindFriendSettingAdapter adapter;
	final FindFriendModel model;
	final View view;

	UnfollowConfirmListener(FindFriendSettingAdapter adapter, FindFriendModel model, View view) {
		this.adapter = adapter;
		this.model = model;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.setGroupRequest(model, view);
	}
}
