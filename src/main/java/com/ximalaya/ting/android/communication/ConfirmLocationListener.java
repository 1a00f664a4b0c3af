package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

/**
 * 使用外置存储卡: 把下载位置设为第一张外置卡上的下载目录
 */
class ConfirmLocationListener implements DialogInterface.OnClickListener {

	ConfirmLocationListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<String> locations = StorageUtils.getExternalLocation();
		if (locations != null && locations.size() > 0) {
			String location = locations.get(0);
			ToolUtil.createDirectory(location);
			StorageUtils.setDownloadLocation(location);
		}
		dialog.dismiss();
	}
}
