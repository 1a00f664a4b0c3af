package com.ximalaya.ting.android.communication;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 移动网络提示的"继续下载": 任务加入列表并开始下载
 */
class ContinueListDownloadListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;
	final List tasks;
	final Context context;
	final DownLoadTools.OnFinishSaveTaskCallback callback;

	ContinueListDownloadListener(DownLoadTools tools, List tasks, Context context, DownLoadTools.OnFinishSaveTaskCallback callback) {
		this.tools = tools;
		this.tasks = tasks;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tools.downloadTemp(tasks, true, context, callback);
	}
}
