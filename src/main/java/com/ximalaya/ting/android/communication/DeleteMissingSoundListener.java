package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import java.util.ArrayList;

/**
 * "删除": 去掉本地文件已丢失的那条下载记录
 */
class DeleteMissingSoundListener implements DialogInterface.OnClickListener {
	final MissingSoundFileDialog missingDialog;

	DeleteMissingSoundListener(MissingSoundFileDialog missingDialog) {
		this.missingDialog = missingDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (MyApplication.getAppContext() == null) {
			return;
		}
		DownloadHandler handler = DownloadHandler.getInstance(MyApplication.getAppContext());
		for (DownloadTask task : new ArrayList<DownloadTask>(handler.downloadList)) {
			if (task.trackId == missingDialog.info.trackId) {
				handler.delDownloadTask(task);
				break;
			}
		}
	}
}
