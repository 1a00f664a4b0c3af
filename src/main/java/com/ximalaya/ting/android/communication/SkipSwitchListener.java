package com.ximalaya.ting.android.communication;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * "暂不切换": 不开移动网络下载, 任务只加入列表, 暂不开始
 */
class SkipSwitchListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;
	final List tasks;
	final Context context;
	final DownLoadTools.OnFinishSaveTaskCallback callback;

	SkipSwitchListener(DownLoadTools tools, List tasks, Context context, DownLoadTools.OnFinishSaveTaskCallback callback) {
		this.tools = tools;
		this.tasks = tasks;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		tools.downloadTemp(tasks, false, context, callback);
	}
}
