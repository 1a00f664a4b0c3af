/*
 * Opens ZoneFragment for the tapped recommended zone, logging "zone_main" and passing the zone's
 * id under "zoneId".
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.ToolUtil;

class RecommendZoneItemClickListener implements AdapterView.OnItemClickListener{
	final ZoneEntryFragment fragment;

	RecommendZoneItemClickListener(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index mRecommendZoneList directly with no header offset, so with 3 zones
		// positions 0 to 2 pass and anything higher returns. Taps that OneClickHelper refuses are
		// also dropped.
		if (position + 1 > fragment.mRecommendZoneList.size()) {
			return;
		}
		if(OneClickHelper.getInstance().onClick(view)){
			ToolUtil.onEvent(fragment.mCon, "zone_main");
			Bundle bundle = new Bundle();
			bundle.putLong("zoneId", ((ZoneModel) fragment.mRecommendZoneList.get(position)).getId());
			fragment.startFragment(ZoneFragment.class, bundle);
		}
		
	}

}
