package com.ximalaya.ting.android.communication;

import android.content.Context;
import android.content.DialogInterface;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

import java.util.List;

/**
 * "立即切换": 打开移动网络下载的设置, 任务加入列表并开始下载
 */
class SwitchNetworkListener implements DialogInterface.OnClickListener {
	final DownLoadTools tools;
	final List tasks;
	final Context context;
	final DownLoadTools.OnFinishSaveTaskCallback callback;

	SwitchNetworkListener(DownLoadTools tools, List tasks, Context context, DownLoadTools.OnFinishSaveTaskCallback callback) {
		this.tools = tools;
		this.tasks = tasks;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferencesUtil.getInstance(context).saveBoolean("is_download_enabled_in_3g", true);
		dialog.dismiss();
		tools.downloadTemp(tasks, true, context, callback);
	}
}
