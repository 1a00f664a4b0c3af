package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

/**
 * 不使用外置存储卡: 下载位置保持手机存储, 只关闭对话框
 */
class CancelLocationListener implements DialogInterface.OnClickListener {

	CancelLocationListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
