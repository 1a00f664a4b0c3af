/*
 * Negative button of the Wi-Fi-only prompt: it leaves the preference unchanged, dismisses and
 * cancels the dialog, then downloads the album with the flag false; a null dialog skips the
 * download.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class AlbumSkipWifiSwitchListener implements DialogInterface.OnClickListener {
	final AlbumFreeFlowListener listener;
	AlbumSkipWifiSwitchListener(AlbumFreeFlowListener listener) {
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
