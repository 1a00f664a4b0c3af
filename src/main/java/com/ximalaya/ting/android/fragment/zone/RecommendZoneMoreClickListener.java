package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

/**
 * "更多" under the recommended zones: opens the list of all recommended zones loaded.
 */
class RecommendZoneMoreClickListener implements View.OnClickListener {
	final ZoneEntryFragment fragment;

	RecommendZoneMoreClickListener(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!OneClickHelper.getInstance().onClick(v)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(ZoneListFragment.EXTRA_ZONE_TYPE, ZoneListFragment.TYPE_RECOMMEND);
		bundle.putSerializable(ZoneListFragment.EXTRA_ZONE_LIST, fragment.mAllRecomendZones);
		fragment.startFragment(ZoneListFragment.class, bundle);
	}
}
