package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

/**
 * Keeps the sound: only closes the delete dialog.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	final MySpaceNewAdapter adapter;

	DeleteCancelListener(MySpaceNewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
