/*
 * Warns about low disk space: with a current activity it runs a SpaceShortageDialogRunnable on
 * that activity's UI thread, otherwise it posts a notification through ToolUtil when an
 * application context exists.
 */
package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.MyApplication;

/**
 * 警告提示框工具类
 * 
 */
public final class NotifyDialogUtil {

	public static final void showDialogOnSpaceShortage() {
		if (MyApplication.currentActivity != null) {
			MyApplication.currentActivity.runOnUiThread(new SpaceShortageDialogRunnable());
		} else {
			if (MyApplication.getContext() != null) {
				ToolUtil.makePlayNotification(
						MyApplication.getContext(),
						"喜马拉雅",
						"温馨提示",
						"磁盘空间不足，为了不影响正常使用，请及时清理缓存文件");
			}
		}
	}

}
