package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

/**
 * "更多" under my zones: opens the list of all my zones, handing it the zones already loaded.
 */
class MyZoneMoreClickListener implements View.OnClickListener {
	final ZoneEntryFragment fragment;

	MyZoneMoreClickListener(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!OneClickHelper.getInstance().onClick(v)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(ZoneListFragment.EXTRA_ZONE_TYPE, ZoneListFragment.TYPE_MINE);
		bundle.putSerializable(ZoneListFragment.EXTRA_ZONE_LIST, fragment.mMyZoneList);
		fragment.startFragment(ZoneListFragment.class, bundle);
	}
}
