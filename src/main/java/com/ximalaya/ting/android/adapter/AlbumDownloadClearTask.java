/*
 * Deletes every download task of one album in the background while a progress dialog is shown.
 * onPreExecute shows the dialog and passes the album's tasks from albumMap to the play list
 * manager's doBeforeDelete. doInBackground hands the same list to DownloadHandler, and
 * onPostExecute closes the dialog. A ProgressDialogKeyListener is attached so key presses are
 * consumed.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.List;

class AlbumDownloadClearTask extends MyAsyncTask<Void, Void, Boolean> {
	final AlbumDownloadClearClickListener owner;
	ProgressDialog progressDialog = null;

	AlbumDownloadClearTask(
			AlbumDownloadClearClickListener downloadClearListener) {
		owner = downloadClearListener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return clearAlbumDownloads(params);
	}

	@Override
	protected void onPostExecute(Boolean isSucess) {
		dismissProgress(isSucess);
	};

	protected Boolean clearAlbumDownloads(Void... params) {

		// If albumMap has no entry for the id, nothing is deleted and the task still returns true.
		List<DownloadTask> tasks = owner.adapter.albumMap.get(owner.albumId);
		// 删除下载任务
		if (tasks != null) {
			DownloadHandler handler = DownloadHandler
					.getInstance(owner.adapter.mContext);
			if (handler != null) {
				handler.delDownloadTasks(tasks);
			}
		}

		return true;
	}

	protected void dismissProgress(Boolean isSucess) {
		// mContext is cast to Activity, so it must be one. When the activity is finishing, the
		// dialog is left alone.
		if (owner.adapter.mContext != null
				&& !((Activity) owner.adapter.mContext).isFinishing()) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner.adapter.mContext);
		progressDialog.show();
		progressDialog.setMessage("正在清除该专辑列表的声音，请等待...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
		// 这里需要进行删除的处理
		List<DownloadTask> tasks = owner.adapter.albumMap.get(owner.albumId);
		PlayListControl.getPlayListManager().doBeforeDelete(tasks);
	}

}
