/*
 * Opens the hot-station list screen for a tapped station category. The category comes from the
 * view tag under R.string.app_name, and views without one are ignored.
 */
package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.findings.FindingHotStationListFragment;
import com.ximalaya.ting.android.model.broadcast.StationCategory;

class StationCategoryClickListener implements View.OnClickListener {
	final HotStationAdapter adapter;

	StationCategoryClickListener(HotStationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		StationCategory category = (StationCategory) v.getTag(R.string.app_name);
		if (category != null) {
			// The category's name and title go to the fragment as "category" and "title". The
			// fragment is opened through the current activity, which is cast to MainTabActivity2,
			// so it must be that type.
			Bundle b = new Bundle();
			b.putString("category", category.name);
			b.putString("title", category.title);
			((MainTabActivity2) MyApplication.getCurrentActivity())
					.startFragment(FindingHotStationListFragment.class, b);
		}
	}
}
