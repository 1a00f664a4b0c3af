package com.ximalaya.ting.android.fragment.download;

import android.view.View;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;

/**
 * "全部暂停" in the unfinished header: pauses every waiting and running download.
 */
class BatchPauseClickListener implements View.OnClickListener {
	final DownloadUnfinishedListFragment fragment;

	BatchPauseClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		DownloadHandler.getInstance(fragment.mAppContext).pauseAllDownload();
		fragment.updateListViewHeader();
	}
}
