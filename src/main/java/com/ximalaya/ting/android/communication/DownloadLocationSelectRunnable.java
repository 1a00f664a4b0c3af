package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;

/**
 * 在界面线程询问是否把声音下载到外置存储卡
 */
class DownloadLocationSelectRunnable implements Runnable {

	DownloadLocationSelectRunnable() {
	}

	@Override
	public void run() {
		if (!MyApplication.isActivityAlive()) {
			return;
		}
		new AlertDialog.Builder(MyApplication.currentActivity).setTitle("温馨提示")
				.setMessage("检测到您的手机正在使用外置存储卡, 是否将声音下载至外置存储卡？")
				.setPositiveButton("确定", new ConfirmLocationListener())
				.setNegativeButton("取消", new CancelLocationListener()).create().show();
	}
}
