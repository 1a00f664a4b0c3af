/*
 * Dialog button handler that closes the dialog and calls downloadAlbumSounds with the flag false,
 * the stored list, album id and callback.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import java.util.List;

class SkipDownloadListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;
	final List sounds;
	final long albumId;
	final DownLoadTools.OnFinishSaveTaskCallback callback;

	SkipDownloadListener(DownLoadTools tools, List l, long albumId, DownLoadTools.OnFinishSaveTaskCallback callback){
		this.tools = tools;
		this.sounds = l;
		this.albumId = albumId;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a dialog, the download call is skipped as well.
		if(dialog != null) {
			dialog.dismiss();
			dialog.cancel();


			tools.downloadAlbumSounds(sounds, albumId, false, callback);
		}
	}
}
