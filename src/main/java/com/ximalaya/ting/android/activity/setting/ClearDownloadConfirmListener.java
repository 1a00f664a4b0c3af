/*
 * Positive button of the clear-downloads dialog: starts a ClearDownloadTask when external storage
 * is mounted, otherwise shows a long toast asking the user to check the SD card.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class ClearDownloadConfirmListener implements DialogInterface.OnClickListener {
	final UsedSpaceItemClickListener listener;

	ClearDownloadConfirmListener(UsedSpaceItemClickListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// The value returned by myexec is kept in the activity's mClearCacheTask field.
			listener.activity.mClearCacheTask = new ClearDownloadTask(this)
					.myexec();
		} else {
			Toast.makeText(listener.activity, "请检查SD卡是否正常",
					Toast.LENGTH_LONG).show();

		}
		dialog.cancel();
	}
}
