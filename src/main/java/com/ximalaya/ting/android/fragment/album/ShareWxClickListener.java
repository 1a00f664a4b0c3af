/*
 * Dialog button handler for sharing to earn points back: it logs the event, sets the application's
 * pendingCount, starts the share task for the fragment's album and closes the dialog.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.share.ShareWxTask;
import com.ximalaya.ting.android.util.ToolUtil;

class ShareWxClickListener implements DialogInterface.OnClickListener{
	

	final AlbumFragment.EnoughScoreDialog shareState;
	ShareWxClickListener(AlbumFragment.EnoughScoreDialog s) {
		shareState = s;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		ToolUtil.onEvent(shareState.activity, "SHARE_DOWNLOAD_BACK_POINT");	
		((MyApplication)shareState.activity.getApplicationContext()).pendingCount=3;
		new ShareWxTask(shareState.activity,shareState.fragment.album).execute(1);
		dialog.dismiss();
		
	}
}
