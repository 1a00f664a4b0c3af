/*
 * Handles the reply to a follow-status request for the hot station list. When the reply's ret is
 * 0, it reads a status object keyed by station uid, sets each loaded station's isFollowed flag and
 * refreshes that row in the owning fragment's adapter. A failed request leaves the list as it was.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.net.ApiCallback;

class FindingHotStationFollowCallback extends ApiCallback {
    final FindingHotStationListFragment fragment;

    FindingHotStationFollowCallback(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject obj = JSON.parseObject(response);
            if (obj != null && obj.getIntValue("ret") == 0) {
                if ((obj = obj.getJSONObject("status")) != null) {
                    StationModel station;
                    for (int i = 0; i < fragment.mStations.size(); i++) {
                        if ((station = (StationModel) fragment.mStations.get(i)) != null) {
                            // A uid missing from status reads as 0 and so becomes not followed.
                            // For example, status {"42":1} marks only the station with uid 42.
                            station.isFollowed = obj.getIntValue("" + station.uid) == 1;
                        }
                        fragment.mAdapter.updateItem(i);
                    }
                }
            }
        }
    }

}
