/*
 * Dialog button listener that only cancels the clicked dialog; the fragment it holds is not read
 * here.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final MySpaceFragment fragment;

	CancelDialogClickListener(MySpaceFragment mySpaceFragment) {
		fragment = mySpaceFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
