package com.ximalaya.ting.android.fragment.download;

import android.os.AsyncTask;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import java.util.List;

/**
 * Reads the finished downloads off the UI thread and shows them in the downloaded-sounds list,
 * in the user's order.
 */
class SoundsListLoadTask extends AsyncTask<Void, Void, List<DownloadTask>> {
	final DownloadSoundsListFragment fragment;

	SoundsListLoadTask(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<DownloadTask> doInBackground(Void... params) {
		return DownloadHandler.getInstance(fragment.mAppContext).getSortedFinishedDownloadList();
	}

	@Override
	protected void onPostExecute(List<DownloadTask> result) {
		if (!fragment.isAdded() || fragment.soundsDownloadAdapter == null) {
			return;
		}
		// The adapter holds downloadTaskList itself, so it is refilled in place.
		fragment.downloadTaskList.clear();
		if (result != null) {
			fragment.downloadTaskList.addAll(result);
		}
		fragment.notifyDataSetChanged();
		fragment.updateClearAllButton();
		fragment.showEmptyView();
	}
}
