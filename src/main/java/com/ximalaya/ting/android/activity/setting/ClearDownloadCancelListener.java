/*
 * Negative button of the clear-downloads confirm dialog; it only cancels the dialog and leaves
 * every downloaded file in place.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class ClearDownloadCancelListener implements DialogInterface.OnClickListener {
	final UsedSpaceItemClickListener listener;

	ClearDownloadCancelListener(UsedSpaceItemClickListener lsitener) {
		this.listener = lsitener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
