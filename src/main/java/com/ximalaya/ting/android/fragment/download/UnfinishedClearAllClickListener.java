package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

/**
 * "一键清空" in the unfinished header: after a confirmation, deletes every unfinished download
 * (the list reloads when the handler reports the deletion).
 */
class UnfinishedClearAllClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final DownloadUnfinishedListFragment fragment;

	UnfinishedClearAllClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		new AlertDialog.Builder(fragment.mActivity).setTitle(fragment.getString(R.string.select_need))
				.setMessage("是否清空所有未完成的下载任务?").setNegativeButton("取消", null)
				.setPositiveButton("一键清空", this).create().show();
	}

	public void onClick(DialogInterface dialog, int which) {
		DownloadHandler.getInstance(fragment.mAppContext).delAllIncompleteTasks();
		fragment.updateListViewHeader();
	}
}
