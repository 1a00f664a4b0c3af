/*
 * Dialog button handler that runs an AlbumDownloadClearTask for the album id it was built with,
 * clearing that album's entries in the adapter's albumMap.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class AlbumDownloadClearClickListener implements DialogInterface.OnClickListener {
	final SoundsDownloadForAlbumAdapter adapter;
	final long albumId;

	AlbumDownloadClearClickListener(SoundsDownloadForAlbumAdapter adapter,
			long albumId) {
		this.adapter = adapter;
		this.albumId = albumId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AlbumDownloadClearTask(this).myexec();
	}

}
