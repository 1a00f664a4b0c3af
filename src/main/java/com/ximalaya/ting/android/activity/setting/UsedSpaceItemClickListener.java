/*
 * Handles taps on the storage screen: row 1 offers to clear downloads and row 2 to clear the
 * cache, each after logging an event, and each dialog only when there is something to clear.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.ToolUtil;

class UsedSpaceItemClickListener implements AdapterView.OnItemClickListener {
	final UsedSpaceSizeAct activity;

	UsedSpaceItemClickListener(UsedSpaceSizeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Other rows, row 0 included, do nothing here.
		switch (position) {
		case 1:
			ToolUtil.onEvent(activity, "Set_ClerDown");
			// With a size of 0 only the event is logged and no dialog appears.
			if (activity.downloadSize > 0) {
				new AlertDialog.Builder(activity)
						.setPositiveButton("清空",
								new ClearDownloadConfirmListener(this))
						.setNegativeButton("取消",
								new ClearDownloadCancelListener(this))
						.setTitle("亲，是否需要清除已下载文件?").create().show();
			}
			break;
		case 2:
			ToolUtil.onEvent(activity, "Set_ClerCache");
			// The confirm and cancel listeners get this listener, through which the cache task
			// later reaches the activity.
			if (activity.cachesSize > 0) {
				new AlertDialog.Builder(activity)
						.setPositiveButton("清空",
								new ClearCacheConfirmListener(this))
						.setNegativeButton("取消",
								new ClearCacheCancelListener(this))
						.setTitle("亲，是否需要清除缓存?").create().show();
			}
			break;
		}
	}
}
