/*
 * Sets the application's pendingCount to 2, then starts WeixinShareTask with scene 0, which sends
 * the invite to a WeChat chat session rather than the timeline.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.view.View;

import com.ximalaya.ting.android.MyApplication;

final class WeixinClickListener implements View.OnClickListener {
	final FindFriendSettingFragment fragment;
	WeixinClickListener(FindFriendSettingFragment f) {
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		MyApplication myApp=((MyApplication) ((FindFriendSettingFragment)fragment).mActivity.getApplicationContext());
		myApp.pendingCount=2;
		((FindFriendSettingFragment)fragment).new WeixinShareTask().myexec(0);
	}
}
