/*
 * Dialog button listener for the other-space fragment with an empty click handler, so pressing the
 * button does nothing beyond the dialog's own dismissal.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final OtherSpaceFragment fragment;
	DialogCancelListener(OtherSpaceFragment aThis) {
		fragment = aThis;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
