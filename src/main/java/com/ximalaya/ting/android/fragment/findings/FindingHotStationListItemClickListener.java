package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;

/**
 * Row tap: opens the anchor's space.
 */
class FindingHotStationListItemClickListener implements AdapterView.OnItemClickListener {
    final FindingHotStationListFragment fragment;

    FindingHotStationListItemClickListener(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.mListView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.mStations.size())
            return;
        StationModel station = fragment.mStations.get(index);
        if (station == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putLong("toUid", station.uid);
        bundle.putInt("from", 1);
        fragment.startFragment(OtherSpaceFragment.class, bundle);
    }
}
