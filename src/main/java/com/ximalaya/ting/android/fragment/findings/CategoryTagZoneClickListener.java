/*
 * Opens the recommended-zone list for the fragment's category when its zone entry is clicked.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.zone.ZoneListFragment;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.ToolUtil;

class CategoryTagZoneClickListener implements View.OnClickListener {
    final CategoryTagFragment fragment;

    CategoryTagZoneClickListener(CategoryTagFragment categorytagfragment) {
        fragment = categorytagfragment;
    }

    @Override
    public void onClick(View view) {
        // OneClickHelper gates the handler. The analytics event is sent and the list is opened
        // only when it returns true.
        if (OneClickHelper.getInstance().onClick(view)) {
            ToolUtil.onEvent(((CategoryTagFragment) fragment).mCon, "zone_recommend");
            Bundle bundle = new Bundle();
            // ZoneListFragment receives zone_type 2 together with the category id boxed as a Long.
            bundle.putInt("zone_type", 2);
            bundle.putLong("category_id", Long.valueOf(((CategoryTagFragment) fragment).categoryId));
            fragment.startFragment(ZoneListFragment.class, bundle);
        }
    }
}
