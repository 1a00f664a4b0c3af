/*
 * Dialog button handler for sharing without earning points back: it logs the event against the
 * score dialog's activity and closes the dialog, and does nothing else.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

import com.ximalaya.ting.android.util.ToolUtil;

class ShareNoBackPointClickListener implements DialogInterface.OnClickListener{
	

	final AlbumFragment.EnoughScoreDialog shareState;
	ShareNoBackPointClickListener(AlbumFragment.EnoughScoreDialog s) {
		shareState = s;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		ToolUtil.onEvent(shareState.activity, "SHARE_DOWNLOAD_NO_BACK_POINT");	
		dialog.dismiss();
	}
}
