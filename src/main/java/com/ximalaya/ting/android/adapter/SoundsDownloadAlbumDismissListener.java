/*
 * Dialog button handler that closes the dialog it was clicked in, dismissing and then cancelling
 * it. A null dialog is ignored.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class SoundsDownloadAlbumDismissListener implements DialogInterface.OnClickListener {
	final SoundsDownloadForAlbumAdapter adapter;

	SoundsDownloadAlbumDismissListener(SoundsDownloadForAlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

}
