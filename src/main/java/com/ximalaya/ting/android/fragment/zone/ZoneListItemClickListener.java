/*
 * Opens a zone's page when a row in the zone list is tapped, passing the zone id in a Bundle under
 * "zoneId".
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.ToolUtil;

class ZoneListItemClickListener implements AdapterView.OnItemClickListener {

    final ZoneListFragment fragment;

    ZoneListItemClickListener(ZoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // OneClickHelper gates the tap, and nothing happens when it returns false.
        if (OneClickHelper.getInstance().onClick(view)) {
            // Header rows shift positions. With 1 header and 3 zones, position 3 gives 3+1-1=3,
            // which is not above 3, so index 2 is used. Position 4 gives 4, and that tap is
            // ignored.
            if (position < 0
                    || position + 1
                    - fragment.mListView.getHeaderViewsCount() > fragment.mDataList
                    .size()) {
                return;
            }
            ToolUtil.onEvent(fragment.mCon, "zone_main");
            Bundle bundle = new Bundle();
            bundle.putLong("zoneId", ((ZoneModel) fragment.mDataList.get(position
                    - fragment.mListView.getHeaderViewsCount())).getId());
            fragment.startFragment(ZoneFragment.class, bundle);
        }
    }
}
