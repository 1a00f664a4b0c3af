package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

/**
 * Confirm button of the "all downloaded files are missing" notice; it only closes the notice.
 */
class AllMissDialogConfirmListener implements DialogInterface.OnClickListener {
	final DownloadSoundsListFragment fragment;

	AllMissDialogConfirmListener(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
