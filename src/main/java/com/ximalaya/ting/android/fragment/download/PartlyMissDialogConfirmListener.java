package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

/**
 * Confirm button of the "some downloaded files are missing" notice; it only closes the notice.
 */
class PartlyMissDialogConfirmListener implements DialogInterface.OnClickListener {
	final DownloadSoundsListFragment fragment;

	PartlyMissDialogConfirmListener(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
