/*
 * Maps a tapped row of PlayShareDiaolog's share list to a share action and an analytics event.
 * Rows 0 and 1 pass a WeChat target index to ShareContentTask. Rows 2 to 7 pass a platform name to
 * PlatformShareTask, and row 7 ("message") records no event. Any other position is ignored.
 */
package com.ximalaya.ting.android.activity.share;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.ToolUtil;

class ShareDialogItemClickListener implements AdapterView.OnItemClickListener {
	final PlayShareDiaolog dialog;

	ShareDialogItemClickListener(PlayShareDiaolog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The order here differs from ShareItemClickListener: 0 is a friend and 1 is Moments, and
		// these go through ShareContentTask.
		switch (pos) {
		case 0: {
			dialog.new ShareContentTask().myexec(0);
			ToolUtil.onEvent(dialog.mContext, "Share_weixin", "1");
			break;
		}
		case 1: {
			dialog.new ShareContentTask().myexec(1);
			ToolUtil.onEvent(dialog.mContext, "Share_weixinpengyou", "1");
			break;
		}
		case 2:
			// PlatformShareTask receives the platform name as its single string argument.
			dialog.new PlatformShareTask().myexec(new String[]{"qq"});
			ToolUtil.onEvent(dialog.mContext, "Share_qq", "1");
			break;
		case 3:
			dialog.new PlatformShareTask().myexec(new String[]{"qzone"});
			ToolUtil.onEvent(dialog.mContext, "Share_Qzone", "1");
			break;
		case 4:
			dialog.new PlatformShareTask().myexec(new String[]{"tSina"});
			ToolUtil.onEvent(dialog.mContext, "Share_weibo", "1");
			break;
		case 5:
			dialog.new PlatformShareTask().myexec(new String[]{"tQQ"});
			ToolUtil.onEvent(dialog.mContext, "Share_qqweibo", "1");
			break;
		case 6:
			dialog.new PlatformShareTask().myexec(new String[]{"renren"});
			ToolUtil.onEvent(dialog.mContext, "Share_Renn", "1");
			break;
		case 7:
			dialog.new PlatformShareTask().myexec(new String[]{"message"});
			break;
		}
	}

}
