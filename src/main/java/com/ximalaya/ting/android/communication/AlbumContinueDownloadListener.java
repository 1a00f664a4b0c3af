/*
 * Positive button of the mobile-data warning that AlbumFreeFlowListener shows when use3g is set; a
 * click starts the album download with the flag true.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class AlbumContinueDownloadListener implements DialogInterface.OnClickListener {
	final AlbumFreeFlowListener listener;

	AlbumContinueDownloadListener(AlbumFreeFlowListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.tools.downloadAlbum(listener.album, true, listener.finishTask);
	}
}
