/*
 * Dialog button handler that starts the album download with the flag true, whichever button
 * reported the click.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class ConfirmDownloadClickListener implements DialogInterface.OnClickListener{
	final AlbumFragment fragment;
	ConfirmDownloadClickListener(AlbumFragment tF) {
		fragment = tF;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		fragment.downloadAlbum(true);		
	}
}
