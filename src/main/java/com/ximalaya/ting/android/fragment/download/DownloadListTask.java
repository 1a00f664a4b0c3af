package com.ximalaya.ting.android.fragment.download;

import android.os.AsyncTask;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import java.util.List;

/**
 * Reads the finished downloads off the UI thread and shows them grouped by album.
 */
class DownloadListTask extends AsyncTask<Void, Void, List<DownloadTask>> {
	final DownloadAlbumListFragment fragment;

	DownloadListTask(DownloadAlbumListFragment fragment) {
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
		fragment.downloadTaskList.clear();
		if (result != null) {
			fragment.downloadTaskList.addAll(result);
		}
		// The adapter groups its list only when given one, so it is regrouped before redrawing.
		fragment.soundsDownloadAdapter.setList(fragment.downloadTaskList);
		fragment.soundsDownloadAdapter.notifyDataSetChanged();
		fragment.updateClearAllButton();
		fragment.showEmptyView();
	}
}
