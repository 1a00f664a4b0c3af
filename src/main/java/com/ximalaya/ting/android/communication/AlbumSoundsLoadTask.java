package com.ximalaya.ting.android.communication;

import android.text.TextUtils;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 为选中的专辑声音逐条取下载信息, 再一起加入下载列表; showLoading 为 false 时只加入列表、暂不开始
 */
class AlbumSoundsLoadTask extends MyAsyncTask {
	final DownLoadTools tools;
	final long albumId;
	final boolean showLoading;
	final List<DownloadTask> tasks;
	final DownLoadTools.OnFinishSaveTaskCallback callback;

	AlbumSoundsLoadTask(DownLoadTools tools, long albumId, boolean showLoading, List<DownloadTask> tasks,
			DownLoadTools.OnFinishSaveTaskCallback callback) {
		this.tools = tools;
		this.albumId = albumId;
		this.showLoading = showLoading;
		this.tasks = tasks;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadAndInsert();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((DownloadResult) result);
	}

	protected DownloadResult loadAndInsert() {
		if (MyApplication.getAppContext() == null || tasks == null || tasks.isEmpty()) {
			return DownloadResult.ENUM_EMPTY_LIST;
		}
		for (DownloadTask task : tasks) {
			DownLoadTools.updateDownloadInfo(task, MyApplication.getAppContext());
			if (task.albumId <= 0) {
				task.albumId = albumId;
			}
		}
		if (showLoading) {
			tools.setLoadingMsg("加入下载队列中...", false);
		}
		return DownloadHandler.getInstance(MyApplication.getAppContext()).insertAll(tasks, showLoading);
	}

	protected void showResult(DownloadResult result) {
		super.onPostExecute(result);
		if (DownloadResult.ENUM_SUCCESS == result && callback != null) {
			callback.onFinishSaveTask();
		}
		tools.setLoadingMsg(result.getMessage(), true);
		if (!TextUtils.isEmpty(result.getMessage())) {
			ToolUtil.showToast(result.getMessage());
		} else {
			ToolUtil.showToast("加入下载列表失败，请重试");
		}
	}
}
