/*
 * Makes the tapped storage entry the only selected download location, saves its download folder
 * through StorageUtils, and redraws the list.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.UserSpace.CommonItem;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.StorageUtils;

class DownloadLocationClickListener implements AdapterView.OnItemClickListener {
	final UsedSpaceSizeAct activity;

	DownloadLocationClickListener(UsedSpaceSizeAct activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int positon,
			long id) {
		// Every entry is unselected first, so exactly one item is marked once the tapped item is
		// set.
		for (CommonItem tmpCommonItem : activity.downloadLocations) {
			tmpCommonItem.boolValue = false;
		}
		CommonItem commonItem = activity.downloadLocations.get(positon);
		if (commonItem != null) {
			commonItem.boolValue = true;
			String storagePath = StorageUtils.getDownloadDir(commonItem.text);
			StorageUtils.setDownloadLocation(storagePath);
			Logger.log("download_path", "==SetDownloadDir=" + storagePath);
		}
		// The adapter is refreshed even when the tapped item is null, showing the cleared
		// selection.
		activity.locationSelectAdapter.notifyDataSetChanged();
	}
}
