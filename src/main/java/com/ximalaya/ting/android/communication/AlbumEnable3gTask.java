/*
 * Saves the "is_download_enabled_in_3g" preference as true in the background, then on the UI
 * thread shows a mobile-data warning. The warning's buttons, AlbumDecline3gListener and
 * AlbumConfirm3gListener, reach back through this task's listener chain to download the album.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

class AlbumEnable3gTask extends MyAsyncTask {
	final AlbumEnable3gListener listener;

	AlbumEnable3gTask(AlbumEnable3gListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return saveEnable3g();
	}

	@Override
	protected void onPostExecute(Object result) {
		showWarning((Boolean) result);
	}

	/**
	 * Returns false only when there is no application context, and in that case nothing is saved.
	 */
	protected Boolean saveEnable3g(Void... params) {
		boolean result = false;

		if (MyApplication.getAppContext() != null) {
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getAppContext());
			sharedPreferencesUtil.saveBoolean("is_download_enabled_in_3g", true);

			result = true;
		}

		return result;
	}

	/**
	 * The dialog is shown whatever the result, so even a failed save still offers both download
	 * choices.
	 */
	protected void showWarning(Boolean result) {
		super.onPostExecute(result);

		new AlertDialog.Builder(MyApplication.getCurrentActivity()).setTitle("温馨提示").setMessage("亲，您将使用3G/2G网络下载任务, 如此"
				+ "会消耗流量哦").setNegativeButton("暂时" +
				"停止", new AlbumDecline3gListener(this))
				.setPositiveButton("继续下载",
						new AlbumConfirm3gListener(this)).create().show();
	}
}
