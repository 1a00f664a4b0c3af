/*
 * Opens the zone screen for the second of the user's zones when its entry is tapped, logging
 * "zone_main" and passing that zone's id as "zoneId". Nothing happens while fewer than two zones
 * are listed.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.util.ToolUtil;

class SecondZoneClickListener implements View.OnClickListener{
	final ZoneEntryFragment fragment;

	SecondZoneClickListener(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mMyZoneList.size() >= 2) {
			ToolUtil.onEvent(fragment.mCon, "zone_main");
			Bundle bundle = new Bundle();
			bundle.putLong("zoneId", ((ZoneModel) fragment.mMyZoneList.get(1)).getId());
			fragment.startFragment(ZoneFragment.class, bundle);
		}
	}

}
