/*
 * Positive button of the clear-cache dialog: starts a ClearCacheTask when external storage is
 * mounted, otherwise shows a long toast asking the user to check the SD card.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final UsedSpaceItemClickListener listener;

	ClearCacheConfirmListener(UsedSpaceItemClickListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			new ClearCacheTask(this).myexec();
		} else {
			Toast.makeText(listener.activity, "请检查SD卡是否正常",
					Toast.LENGTH_LONG).show();

		}
		// The confirm dialog is closed in both branches, whether or not the task was started.
		dialog.cancel();
	}
}
