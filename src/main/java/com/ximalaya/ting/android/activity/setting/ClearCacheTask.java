/*
 * Deletes cached images and the play cache on a background thread while a progress dialog blocks
 * the screen. onPreExecute shows a dialog that ignores keys and outside touches, doInBackground
 * deletes the files, and onPostExecute sets the activity's cache size to zero and closes the
 * dialog. The task writes chunkFileName, indexFileName and headName on the activity reached
 * through its confirm listener, and uses them to keep the cache files of the track that is
 * playing.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.ProgressDialog;
import android.os.Environment;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;

class ClearCacheTask extends MyAsyncTask<Void, Void, Boolean> {
	final ClearCacheConfirmListener listener;
	ProgressDialog progressDialog = null;

	ClearCacheTask(ClearCacheConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return clearCacheFiles(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleClearCacheResult(result);
	}

	protected Boolean clearCacheFiles(Void... params) {
		// Only direct children of the images folder are removed; File.delete removes only files
		// and empty folders, so a subfolder with content stays.
		File file = new File(Environment.getExternalStorageDirectory(), "/ting/images");
		if (file != null && file.isDirectory()) {
			File[] files = file.listFiles();
			for (File file2 : files) {
				file2.delete();
			}
		}

		file = new File(AppConstants.PLAY_CACHE_DIR);
		if (file != null && file.isDirectory()) {
			// The names are cleared first so a value left from an earlier run cannot keep a file
			// when no media service is present.
			listener.listener.activity.chunkFileName = null;
			listener.listener.activity.indexFileName = null;
			if (listener.listener.activity.localMediaService != null) {
				listener.listener.activity.headName = null;
				/* 正在播放之收听离线 */
				listener.listener.activity.headName = ToolUtil
						.getIncomPlayingAudioFilename(listener.listener.activity.localMediaService);
				// For a head name of "abc", the files "abc.chunk" and "abc.index" are kept; the
				// comparison below ignores case.
				if (Utilities.isNotBlank(listener.listener.activity.headName)) {
					listener.listener.activity.chunkFileName = listener.listener.activity.headName
							+ ".chunk";
					listener.listener.activity.indexFileName = listener.listener.activity.headName
							+ ".index";
				}
			}

			// Every other entry of the play cache folder is deleted, and the return value of each
			// delete is ignored.
			for (File fileChild : file.listFiles()) {
				if (listener.listener.activity.chunkFileName != null
						&& listener.listener.activity.chunkFileName
								.equalsIgnoreCase(fileChild.getName()))
					continue;

				if (listener.listener.activity.indexFileName != null
						&& listener.listener.activity.indexFileName
								.equalsIgnoreCase(fileChild.getName()))
					continue;

				fileChild.delete();

			}
		}
		// The result is true on every path, so the post-execute step cannot tell whether any file
		// was actually removed.
		return true;
	}

	protected void handleClearCacheResult(Boolean result) {
		super.onPostExecute(result);

		// When the activity is finishing, the size reset and the dialog cleanup are both skipped.
		if (listener.listener.activity.isFinishing()) {
			return;
		}
		listener.listener.activity.cachesSize = 0f;
		// The shown size becomes 0 without measuring the folders again.
		listener.listener.activity.updateCacheSize(0f);
		if (progressDialog != null) {
			// An IllegalArgumentException from cancel is printed and not rethrown; the finally
			// clears the field either way, so the dialog is never cancelled a second time.
			try {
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
		// The key listener consumes every key, Back included, so together with the touch setting
		// the dialog stays up until the task ends.
		progressDialog.setOnKeyListener(new ClearCacheKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在清空，请等待...");
	}
}
