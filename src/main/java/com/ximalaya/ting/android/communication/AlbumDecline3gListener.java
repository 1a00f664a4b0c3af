/*
 * Negative button of AlbumEnable3gTask's warning: it dismisses and cancels the dialog, then still
 * downloads the album with the flag false; when dialog is null nothing happens at all.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class AlbumDecline3gListener implements DialogInterface.OnClickListener {
	final AlbumEnable3gTask listener;

	AlbumDecline3gListener(AlbumEnable3gTask listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();

			listener.listener.listener.tools.downloadAlbum(listener.listener.listener.album, false, listener.listener.listener.finishTask);
		}
	}
}
