package com.ximalaya.ting.android.fragment.findings;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;

/**
 * Sort bar (list header and its floating copy): 最热 sorts by "hot", 最新 by "new"; keeps both
 * bars on the same button and reloads from page 1.
 */
class FindingHotStationSortCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FindingHotStationListFragment fragment;

    FindingHotStationSortCheckedListener(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A change on the floating copy is mirrored onto the list header, whose listener reloads.
        if (group == fragment.mHeaderRadioGroupFloat) {
            if (fragment.mSortHeader.getCheckedRadioButtonId() != checkedId)
                fragment.mSortHeader.check(checkedId);
            return;
        }
        if (fragment.mHeaderRadioGroupFloat.getCheckedRadioButtonId() != checkedId)
            fragment.mHeaderRadioGroupFloat.check(checkedId);
        fragment.mSortBy = checkedId == R.id.radio_03 ? "new" : "hot";
        fragment.mPageId = 1;
        fragment.loadData();
    }
}
