/*
 * Deletes the download tasks listed under one album id in the adapter's albumMap while a progress
 * dialog is shown, then drops that album from the adapter. onPreExecute shows the dialog and
 * passes the tasks to the play list manager's doBeforeDelete. doInBackground deletes them one at a
 * time through DownloadHandler. onPostExecute closes the dialog and, on success, removes the
 * albumMap entry and the holder's position from mapKey before refreshing the list. A
 * StationProgressKeyListener is attached so key presses are consumed.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.List;

class StationDownloadClearTask extends
		MyAsyncTask<Void, Void, Boolean> {
	final StationDownloadClearClickListener owner;

	ProgressDialog progressDialog = null;

	StationDownloadClearTask(
			StationDownloadClearClickListener stationDownloadClearListener) {
		owner = stationDownloadClearListener;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onClearResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// 弹出进度框，等待清除对应的请求
		progressDialog = new ProgressDialog(owner.adapter.mContext);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setMessage("正在清除该主播列表的声音，请等待...");
		progressDialog
		.setOnKeyListener(new StationProgressKeyListener(this));
		// 这里需要进行删除的处理
		List<DownloadTask> tasks = owner.adapter.albumMap.get(owner.albumId);
		PlayListControl.getPlayListManager().doBeforeDelete(tasks);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return clearStationDownloads(params);
	}

	protected Boolean clearStationDownloads(Void... params) {
			// The albumMap entry must exist. A missing id gives a null list, and iterating it
			// throws.
			for (DownloadTask task : owner.adapter.albumMap.get(owner.albumId)) {
				DownloadHandler.getInstance(owner.adapter.mContext)
						.delDownloadTask(task);
			}
		// The result is always true, so onClearResult removes the entry whenever the loop
		// completes.
		return true;
	}

	protected void onClearResult(Boolean isSuccess) {
		// mContext must be an Activity for this cast. While the activity is finishing, neither the
		// dialog nor the adapter is touched.
		if (owner.adapter.mContext != null
				&& !((Activity) owner.adapter.mContext).isFinishing()) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			if (isSuccess) {
				// 将清除的过程从adapter中去除
				owner.adapter.albumMap.remove(owner.albumId);
				owner.adapter.mapKey.remove(owner.holder.position);
				owner.adapter.notifyDataSetChanged();
			}
		}
	}

}
