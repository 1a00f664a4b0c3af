/*
 * Click handler that logs the INVITE_SHARE_NEXT_TIME event through ToolUtil against the owning
 * fragment's activity and then closes the dialog, with no further action.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.content.DialogInterface;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 邀请分享暂不的监听
 * 
 * 
 */
class InviteShareNextTimeListener implements DialogInterface.OnClickListener {

	final FindFriendSettingFragment fragment;

	InviteShareNextTimeListener(FindFriendSettingFragment fg) {
		fragment = fg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ToolUtil.onEvent(fragment.mActivity, "INVITE_SHARE_NEXT_TIME");
		dialog.dismiss();
	}

}
