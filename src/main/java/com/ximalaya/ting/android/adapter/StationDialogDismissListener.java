/*
 * Dialog button handler that closes the dialog it was clicked in by dismissing and then cancelling
 * it. It ignores a null dialog.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class StationDialogDismissListener implements DialogInterface.OnClickListener {
	final SoundsDownloadForStationAdapter adapter;

	StationDialogDismissListener(SoundsDownloadForStationAdapter adapter) {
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
