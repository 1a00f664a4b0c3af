package com.ximalaya.ting.android.fragment.findings;

/**
 * Applies the follow-status response to the anchors shown (the follow callback under the name this
 * screen uses).
 */
class FindingHotStationListFollowStatusCallback extends FindingHotStationFollowCallback {

    FindingHotStationListFollowStatusCallback(FindingHotStationListFragment owner) {
        super(owner);
    }
}
