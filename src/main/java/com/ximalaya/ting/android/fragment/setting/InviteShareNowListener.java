package com.ximalaya.ting.android.fragment.setting;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 邀请分享立即的监听
 * 
 * 
 */
class InviteShareNowListener implements DialogInterface.OnClickListener {

	final FindFriendSettingFragment fragment;

	InviteShareNowListener(FindFriendSettingFragment frg) {
		fragment = frg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Logs the event before any work starts, so it counts even if the invite task later fails.
		ToolUtil.onEvent(fragment.mActivity, "INVITE_SHARE_INVITE_NOW");
		MyApplication applicationContext = (MyApplication) fragment.mActivity
				.getApplicationContext();
		// Sets the application-wide pendingCount before the invite task is started, so the value
		// is in place when that task runs.
		applicationContext.pendingCount = 2;

		// The invite is the fragment's WeChat share task (scene 0, a chat), an inner class created
		// through the fragment instance.
		fragment.new WeixinShareTask().myexec(0);

	}

}
