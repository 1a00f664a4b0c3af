/*
 * Negative button of the clear-cache confirm dialog; it only cancels the dialog and leaves every
 * cached file in place.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	final UsedSpaceItemClickListener listener;

	ClearCacheCancelListener(UsedSpaceItemClickListener lsitener) {
		this.listener = lsitener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
