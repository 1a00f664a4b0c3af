package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Applies the follow-status map (uid to 1 when followed) to every anchor of every category shown.
 * Errors are ignored.
 */
class FindingHotStationFollowStatusCallback extends ApiCallback {
    final FindingHotStationCategoryFragment fragment;

    FindingHotStationFollowStatusCallback(FindingHotStationCategoryFragment owner) {
        fragment = owner;
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onSuccess(String response) {
        if (!fragment.isAdded() || TextUtils.isEmpty(response))
            return;
        JSONObject object = null;
        try {
            object = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object == null || object.getIntValue("ret") != 0)
            return;
        JSONObject status = object.getJSONObject("status");
        if (status == null)
            return;
        for (StationCategory category : fragment.mCategorys) {
            if (category != null && category.list != null) {
                for (StationModel station : category.list) {
                    if (station != null) {
                        station.isFollowed = status.getIntValue("" + station.uid) == 1;
                    }
                }
            }
        }
        fragment.mAdapter.notifyDataSetChanged();
    }
}
