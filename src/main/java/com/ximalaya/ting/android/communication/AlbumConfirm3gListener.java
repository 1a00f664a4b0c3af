/*
 * Positive-button handler of the dialog built by AlbumEnable3gTask; it walks back through that
 * task, AlbumEnable3gListener and AlbumFreeFlowListener to start the album download with the flag
 * true.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class AlbumConfirm3gListener implements DialogInterface.OnClickListener {
	final AlbumEnable3gTask listener;

	AlbumConfirm3gListener(AlbumEnable3gTask listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.listener.listener.tools.downloadAlbum(listener.listener.listener.album, true, listener.listener.listener.finishTask);
	}
}
