/*
 * Removes all downloads on a background thread behind a progress dialog that ignores keys and
 * outside touches. onPreExecute shows the dialog and stops playback of a downloaded track,
 * doInBackground deletes the download tasks and images, and onPostExecute sets the activity's
 * download size to zero and closes the dialog.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.MyFileUtils;

class ClearDownloadTask extends MyAsyncTask<Void, Void, Boolean> {
	final ClearDownloadConfirmListener listener;
	ProgressDialog progressDialog = null;

	ClearDownloadTask(ClearDownloadConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return clearDownloads();
	}

	@Override
	protected void onPostExecute(Boolean successful) {
		handleClearDownloadResult(successful);
	}

	/**
	 * Removes every download task through the DownloadHandler singleton, built from the
	 * application context, then deletes image files via MyFileUtils; the result is true on every
	 * path.
	 */
	protected Boolean clearDownloads(Void... params) {
		DownloadHandler.getInstance(
				listener.listener.activity.getApplicationContext())
				.delAllDownloadTask();
		MyFileUtils.deleteFileForImage();
		return true;
	}

	protected void handleClearDownloadResult(Boolean successful) {
		super.onPostExecute(successful);
		if (listener.listener.activity.isFinishing()) {
			return;
		}
		// The shown size becomes 0 without measuring storage again.
		listener.listener.activity.downloadSize = 0f;
		listener.listener.activity.updateDownloadSize(0f);

		if (progressDialog != null) {
			try {
				// An IllegalArgumentException from cancel is printed and swallowed, and the
				// finally clears the field in either case.
				progressDialog.cancel();
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			} finally {
				progressDialog = null;
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(listener.listener.activity);
		progressDialog.show();
		progressDialog.setOnKeyListener(new ConsumeKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在清空，请等待...");
		// stop playback if the current track is played from the download folder
		if (listener.listener.activity.localMediaService != null) {
			String url = listener.listener.activity.localMediaService
					.getCurrentUrl();
			// This check runs on the UI thread before doInBackground, so the player is stopped
			// before the file it reads is deleted.
			if (url != null && url.contains(AppConstants.DOWNLOAD_DIR)) {
				listener.listener.activity.localMediaService.stopPlayTask();
			}
		}
	}
}
