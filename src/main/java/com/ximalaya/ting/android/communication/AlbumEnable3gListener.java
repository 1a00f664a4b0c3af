/*
 * Positive button of the Wi-Fi-only prompt from AlbumFreeFlowListener; it launches
 * AlbumEnable3gTask to save the mobile-data setting and show the follow-up warning.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class AlbumEnable3gListener implements DialogInterface.OnClickListener {
	final AlbumFreeFlowListener listener;

	AlbumEnable3gListener(AlbumFreeFlowListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AlbumEnable3gTask(this).myexec(new Void[0]);
	}
}
