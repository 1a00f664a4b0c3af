/*
 * Closes the delete-confirmation dialog when its cancel button is pressed. It calls dismiss and
 * then cancel, and ignores a null dialog.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final PrivateMsgLongClickListener owner;

	DialogDismissListener(PrivateMsgLongClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

}
