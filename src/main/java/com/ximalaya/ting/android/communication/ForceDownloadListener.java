/*
 * Dialog button handler that starts the album download through DownLoadTools with the flag true,
 * using the stored list, album id and callback. It neither checks nor dismisses the dialog.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import java.util.List;

class ForceDownloadListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;
	final List sounds;
	final long albumId;
	final DownLoadTools.OnFinishSaveTaskCallback callback;

	ForceDownloadListener(DownLoadTools tools, List l, long albumId, DownLoadTools.OnFinishSaveTaskCallback callback){
		this.tools = tools;
		this.sounds = l;
		this.albumId = albumId;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tools.downloadAlbumSounds(sounds, albumId, true, callback);
	}
}
