/*
 * Negative button of AlbumFreeFlowListener's data-usage warning: it dismisses and cancels the
 * dialog, then downloads the album with the flag false; a null dialog skips everything, the
 * download included.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class AlbumPauseDownload3gListener implements DialogInterface.OnClickListener {
	final AlbumFreeFlowListener listener;

	AlbumPauseDownload3gListener(AlbumFreeFlowListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();

			listener.tools.downloadAlbum(listener.album, false, listener.finishTask);
		}
	}
}
