package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import java.util.ArrayList;

/**
 * "重新下载": 去掉文件已丢失的下载记录, 再把这条声音重新加入下载
 */
class RedownloadMissingSoundListener implements DialogInterface.OnClickListener {
	final MissingSoundFileDialog missingDialog;

	RedownloadMissingSoundListener(MissingSoundFileDialog missingDialog) {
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
		DownLoadTools tools = DownLoadTools.getInstance();
		tools.goDownload(new DownloadTask(missingDialog.info), MyApplication.getAppContext());
		tools.release();
	}
}
