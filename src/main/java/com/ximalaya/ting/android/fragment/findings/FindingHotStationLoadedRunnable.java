/*
 * Applies one loaded page of stations to the fragment: page 1 replaces the list and later pages
 * append to it. Follow status is requested only for a logged-in user. The page counter then
 * advances, so the next load asks for the following page.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import java.util.List;

class FindingHotStationLoadedRunnable implements Runnable {
    final List stations;
    final FindingHotStationListLoadCallback owner;

    FindingHotStationLoadedRunnable(FindingHotStationListLoadCallback callback, List list) {
        owner = callback;
        stations = list;
    }

    @Override
    public void run() {
        if (owner.fragment.mPageId == 1) {
            owner.fragment.mStations.clear();
        }
        owner.fragment.mStations.addAll(stations);
        owner.fragment.mAdapter.notifyDataSetChanged();
        if (UserInfoMannage.hasLogined()) {
            owner.fragment.loadFollowStatus();
        }
        owner.fragment.mPageId++;
    }
}
