/*
 * Dialog button handler that closes the dialog and then restarts the album download through
 * DownLoadTools with the flag false, passing the stored sound list, album id and completion
 * callback.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import java.util.List;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;
	final List sounds;
	final long albumId;
	final DownLoadTools.OnFinishSaveTaskCallback callback;

	CancelDownloadListener(DownLoadTools tools, List l, long albumId, DownLoadTools.OnFinishSaveTaskCallback callback){
		this.tools = tools;
		this.sounds = l;
		this.albumId = albumId;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null dialog skips both the dismissal and the download call.
		if(dialog != null) {
			dialog.dismiss();
			dialog.cancel();


			tools.downloadAlbumSounds(sounds, albumId, false, callback);
		}
	}

}
