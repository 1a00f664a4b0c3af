/*
 * Maps a tapped row of BaseShareDialog's share list to a share action, then dismisses the dialog
 * if it is still showing. Row 0 shares to WeChat Moments and row 3 to a WeChat friend. Rows 1, 4
 * and 7 start ThirdPartyShareTask directly. Rows 2, 5 and 6 (Sina, QQ weibo, Renren) require
 * mHasLogined and otherwise open LoginActivity. Every listed row except 7 logs its analytics
 * event, even when a login is started instead of the share.
 */
package com.ximalaya.ting.android.activity.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.util.ToolUtil;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final BaseShareDialog shareDialog;

	ShareItemClickListener(BaseShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		switch (pos) {
		case 0: {
			shareDialog.share2WeixinGroup();
			ToolUtil.onEvent(shareDialog.mActivity, "Share_weixinpengyou", "1");
			break;
		}
		case 1:
			shareDialog.new ThirdPartyShareTask().myexec(new String[]{"qzone"});
			ToolUtil.onEvent(shareDialog.mActivity, "Share_Qzone", "1");
			break;
		case 2:
			ToolUtil.onEvent(shareDialog.mActivity, "Share_weibo", "1");
			if (shareDialog.mHasLogined) {
				shareDialog.new ThirdPartyShareTask().myexec(new String[]{"tSina"});
			} else {
				gotoLogin();
			}
			break;
		case 3: {
			shareDialog.new WeixinShareTask().myexec(0);
			ToolUtil.onEvent(shareDialog.mActivity, "Share_weixin", "1");
			break;
		}
		case 4:
			shareDialog.new ThirdPartyShareTask().myexec(new String[]{"qq"});
			ToolUtil.onEvent(shareDialog.mActivity, "Share_qq", "1");
			break;
		case 5:
			if (shareDialog.mHasLogined) {
				shareDialog.new ThirdPartyShareTask().myexec(new String[]{"tQQ"});
			} else {
				gotoLogin();
			}
			ToolUtil.onEvent(shareDialog.mActivity, "Share_qqweibo", "1");
			break;
		case 6:
			if (shareDialog.mHasLogined) {
				shareDialog.new ThirdPartyShareTask().myexec(new String[]{"renren"});
			} else {
				gotoLogin();
			}
			ToolUtil.onEvent(shareDialog.mActivity, "Share_Renn", "1");
			break;
		case 7:
			shareDialog.new ThirdPartyShareTask().myexec(new String[]{"message"});
			break;
		}
		// Runs after every position, including unknown ones and the login redirect, so a tap
		// always closes an open dialog.
		if (shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}

	/**
	 * Starts LoginActivity from the dialog's activity; FLAG_ACTIVITY_SINGLE_TOP reuses it rather
	 * than stacking a second copy when it is already on top.
	 */
	private void gotoLogin() {
		Intent intent = new Intent(shareDialog.mActivity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		shareDialog.mActivity.startActivity(intent);
	}
}
