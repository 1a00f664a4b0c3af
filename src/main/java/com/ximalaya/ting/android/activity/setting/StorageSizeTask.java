/*
 * Adds the total download size and cache size off the UI thread, then shows the sum on the fourth
 * row of the settings list.
 */
package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.StorageUtils;

class StorageSizeTask extends MyAsyncTask<Void, Void, Long> {
	final SettingActivity activity;

	StorageSizeTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return calculateStorageSize(params);
	}

	@Override
	protected void onPostExecute(Long used) {
		updateSpaceOccupy(used);
	}

	protected Long calculateStorageSize(Void... params) {
		return StorageUtils.getTotalDownloadSize()
				+ StorageUtils.getCachesSize();
	}

	protected void updateSpaceOccupy(Long used) {
		// The list needs at least four rows, since the result goes to index 3; with fewer, or
		// none, the result is dropped.
		if (activity.otherInfos == null || activity.otherInfos.size() < 4)
			return;
		activity.otherInfos.get(3).spaceOccupySize = used;
		activity.otherAdapter.notifyDataSetChanged();
	}
}
