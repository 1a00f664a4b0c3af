/*
 * Opens the user space fragment for a tapped friend row, passing the row's uid as toUid.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;

final class FriendItemClickListener implements AdapterView.OnItemClickListener{
	
	final FindFriendSettingFragment fragment;

	FriendItemClickListener(FindFriendSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the header with the entry rows, so list position n maps to adapter index n
		// - 1. Header rows and placeholder rows are not real data and do nothing when tapped.
		if (arg2 != 0) {
			FindFriendModel ffm = ((FindFriendSettingFragment)fragment).ffsa.getItem(arg2 - 1);
			if (ffm.isRealData) {
				Bundle data=new Bundle();
				data.putLong("toUid", Long.valueOf(ffm.uid));
				((FindFriendSettingFragment)fragment).startFragment(OtherSpaceFragment.class, data);
			}
		}
	}

}
