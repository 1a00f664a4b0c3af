/*
 * When the confirm button is pressed, passes the checked state and the button view, both captured
 * at construction, to the fragment's setFocusNetData.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;
import android.view.View;

class FocusConfirmListener implements DialogInterface.OnClickListener {
	final OtherSpaceFragment fragment;
	final boolean checked;
	final View view;

	FocusConfirmListener(OtherSpaceFragment aThis, boolean checked, View view) {
		this.fragment = aThis;
		this.checked = checked;
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.setFocusNetData(checked, view);
	}

}
