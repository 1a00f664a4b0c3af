/*
 * Click handler that dismisses and cancels a non-null dialog and takes no other action; a null
 * dialog is ignored.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;
	DismissOnlyListener(DownLoadTools tools) {
		this.tools = tools;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}
}
