/*
 * Dialog button handler that starts a StationDownloadClearTask. It carries the album id whose
 * download tasks are cleared and the row holder whose position is removed from the adapter's
 * mapKey once clearing succeeds.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class StationDownloadClearClickListener implements DialogInterface.OnClickListener {
	final SoundsDownloadForStationAdapter adapter;
	final long albumId;
	final SoundsDownloadForStationAdapter.AlbumItemViewHolder holder;
	StationDownloadClearClickListener(SoundsDownloadForStationAdapter adapter,
			long albumId, SoundsDownloadForStationAdapter.AlbumItemViewHolder holder) {
		this.adapter = adapter;
		this.albumId = albumId;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new StationDownloadClearTask(this).myexec();
	}

}
