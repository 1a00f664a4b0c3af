package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Keeps following: the toggle, which flipped on the tap, goes back to checked.
 */
class FollowCancelDismissListener implements DialogInterface.OnClickListener {
	final NewThingsAdapter adapter;
	final View view;

	FollowCancelDismissListener(NewThingsAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ToggleButton) view).setChecked(true);
	}
}
