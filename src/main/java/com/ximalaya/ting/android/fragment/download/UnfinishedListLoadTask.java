package com.ximalaya.ting.android.fragment.download;

import android.os.AsyncTask;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import java.util.List;

/**
 * Reads the unfinished downloads off the UI thread and shows them, with the header buttons and
 * the empty view matched to the new list.
 */
class UnfinishedListLoadTask extends AsyncTask<Void, Void, List<DownloadTask>> {
	final DownloadUnfinishedListFragment fragment;

	UnfinishedListLoadTask(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<DownloadTask> doInBackground(Void... params) {
		return DownloadHandler.getInstance(fragment.mAppContext).getSortedUnfinishedDownloadList();
	}

	@Override
	protected void onPostExecute(List<DownloadTask> result) {
		showList(fragment, result);
	}

	/**
	 * Refills the list the adapter holds (in place) and updates the header and the empty view;
	 * also used for the lists the download handler sends.
	 */
	static void showList(DownloadUnfinishedListFragment fragment, List<DownloadTask> tasks) {
		if (!fragment.isAdded() || fragment.soundsDownloadAdapter == null) {
			return;
		}
		fragment.downloadTaskList.clear();
		if (tasks != null) {
			fragment.downloadTaskList.addAll(tasks);
		}
		fragment.soundsDownloadAdapter.notifyDataSetChanged();
		fragment.updateListViewHeader();
		fragment.showEmptyView();
	}
}
