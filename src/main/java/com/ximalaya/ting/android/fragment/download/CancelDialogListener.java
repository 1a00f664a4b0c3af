/*
 * Closes the clear-all confirmation dialog when its cancel button is pressed, calling dismiss and
 * then cancel; a null dialog is ignored.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ClearAllClickListener2 parent;

	CancelDialogListener(ClearAllClickListener2 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}
}
