package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.NetworkUtils;

/**
 * Row tap in the unfinished list: pauses a running task, resumes a paused or failed one, and
 * starts a waiting one at once.
 */
class UnfinishedListItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadUnfinishedListFragment fragment;

	UnfinishedListItemClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
		// Positions count the header row.
		int position = rawPosition - fragment.downloadListView.getHeaderViewsCount();
		if (position < 0 || position >= fragment.downloadTaskList.size()) {
			return;
		}
		DownloadTask task = fragment.downloadTaskList.get(position);
		if (task == null) {
			return;
		}
		switch (task.downloadStatus) {
		case 1:
			DownloadHandler.getInstance(fragment.mAppContext).pauseDownload(task);
			break;
		case 2:
		case 3:
			if (isOffline()) {
				return;
			}
			DownLoadTools tools = DownLoadTools.getInstance();
			tools.resume(task);
			tools.release();
			break;
		case 0:
			if (isOffline()) {
				return;
			}
			DownloadHandler.getInstance(fragment.mAppContext).startNow(task);
			break;
		default:
			break;
		}
	}

	private boolean isOffline() {
		if (NetworkUtils.getNetType(fragment.getActivity()) == -1) {
			Toast.makeText(fragment.getActivity(), "没有检测到可用网络，请连接网络再试", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
