/*
 * Opens the zone screen for the first of the user's zones when its entry is tapped. It logs a
 * "zone_main" event and passes that zone's id under "zoneId", and taps do nothing while
 * mMyZoneList is empty.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.util.ToolUtil;

class FirstZoneClickListener implements View.OnClickListener{
	final ZoneEntryFragment fragment;

	FirstZoneClickListener(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mMyZoneList.size() >= 1) {
			ToolUtil.onEvent(fragment.mCon, "zone_main");
			Bundle bundle = new Bundle();
			bundle.putLong("zoneId", ((ZoneModel) fragment.mMyZoneList.get(0)).getId());
			fragment.startFragment(ZoneFragment.class, bundle);
		}
		
	}

}
