/*
 * Dialog button handler that closes the dialog and starts the album download with the flag false;
 * with a null dialog nothing happens, not even the download.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class SkipDownloadClickListener implements DialogInterface.OnClickListener{
	final AlbumFragment fragment;
	SkipDownloadClickListener(AlbumFragment tF) {
		fragment = tF;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			fragment.downloadAlbum(false);
		}
	}
}
