/*
 * Dialog button handler that starts the background task which enables mobile-network downloading
 * and then downloads the album.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class EnableDownloadClickListener implements DialogInterface.OnClickListener{
	
	final AlbumFragment fragment;
	EnableDownloadClickListener(AlbumFragment tF) {
		fragment = tF;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		new EnableMobileDownloadTask(this).myexec();
	}
}
