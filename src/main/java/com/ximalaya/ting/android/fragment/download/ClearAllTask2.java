/*
 * Deletes every completed download in the background while a progress dialog blocks the screen,
 * then empties the fragment's list. onPreExecute shows the dialog and calls doBeforeDelAllDownload
 * on the play list before anything is deleted. doInBackground calls delAllCompleteTasks, and
 * onPostExecute hands the result to onDeleteAllFinished on the UI thread.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;
import android.view.View;

import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ClearAllTask2 extends MyAsyncTask<Void, Void, Boolean> {
	ProgressDialog progressDialog;
	final ClearAllConfirmListener2 parent;

	ClearAllTask2(ClearAllConfirmListener2 parent) {
		progressDialog = null;
		this.parent = parent;
	}

	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(parent.parent.fragment.mActivity);
		progressDialog.show();
		// The key listener swallows every key and outside touches are turned off, so the dialog
		// stays until the task ends.
		progressDialog.setOnKeyListener(new DeleteProgressKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setMessage("正在清除已下载声音，请等待...");

		PlayListControl playListControl = PlayListControl.getPlayListManager();
		playListControl.doBeforeDelAllDownload();

	}

	protected Boolean doInBackground(Void... params) {
		DownloadHandler.getInstance(parent.parent.fragment.mAppContext).delAllCompleteTasks();
		// Returns true in every case here, so the clearing branch below runs whenever the task
		// finishes.
		return true;
	}

	protected void onPostExecute(Boolean result) {
		onDeleteAllFinished(result);
	}

	protected void onDeleteAllFinished(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (result.booleanValue()) {
			// 把列表清空
			if (parent.parent.fragment.soundsDownloadAdapter != null) {
				parent.parent.fragment.soundsDownloadAdapter.getData().clear();
				parent.parent.fragment.soundsDownloadAdapter.notifyDataSetChanged();
			}
			parent.parent.fragment.downloadTaskList.clear();

			// 隐藏一键清空按钮
			parent.parent.fragment.clearAllTV.setVisibility(View.INVISIBLE);
		}
		// The empty view is shown whatever the result was.
		parent.parent.fragment.showEmptyView();
	}
}
