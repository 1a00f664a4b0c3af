package com.ximalaya.ting.android.fragment.findings;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;

/**
 * Sort bar (list header and its floating copy): 最热 sorts by "hot", 最新 by "new"; keeps both
 * bars on the same button and reloads from page 1 when the sort changes.
 */
class FindingHotStationSortCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FindingHotStationListFragment fragment;

    FindingHotStationSortCheckedListener(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup.check also reports the button it unchecks; only a checked button counts.
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        if (button == null || !button.isChecked())
            return;
        RadioGroup other = group == fragment.mSortHeader ? fragment.mHeaderRadioGroupFloat : fragment.mSortHeader;
        if (other.getCheckedRadioButtonId() != checkedId)
            other.check(checkedId);
        String sortBy = checkedId == R.id.radio_03 ? "new" : "hot";
        if (sortBy.equals(fragment.mSortBy))
            return;
        fragment.mSortBy = sortBy;
        fragment.mPageId = 1;
        fragment.loadData();
    }
}
