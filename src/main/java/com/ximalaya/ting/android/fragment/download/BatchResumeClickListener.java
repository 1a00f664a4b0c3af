package com.ximalaya.ting.android.fragment.download;

import android.view.View;

import com.ximalaya.ting.android.communication.DownLoadTools;

/**
 * "全部开始" in the unfinished header: resumes every paused or failed download (the tools check
 * the network and ask before using mobile data).
 */
class BatchResumeClickListener implements View.OnClickListener {
	final DownloadUnfinishedListFragment fragment;

	BatchResumeClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		DownLoadTools tools = DownLoadTools.getInstance();
		tools.resumeAll();
		tools.release();
	}
}
