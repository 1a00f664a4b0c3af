/*
 * Applies a batch follow-status reply to every broadcaster in the fragment's mStations list and
 * redraws the list. The reply's status object is keyed by uid as a string. A value of 1 marks the
 * user as followed, and any other or missing value clears the flag. Failures, empty bodies and a
 * non-zero ret leave the list untouched.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.net.ApiCallback;

class FollowStatusCallback2 extends ApiCallback {

    private final FocusPersonListFragmentNew fragment;

    FollowStatusCallback2(final FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int responseCode, String content) {

    }

    @Override
    public void onSuccess(String content) {
        if (!TextUtils.isEmpty(content)) {
            JSONObject jobject = null;
            try {
                jobject = JSON.parseObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jobject != null && jobject.getIntValue("ret") == 0) {
                JSONObject retObject = jobject.getJSONObject("status");
                if (retObject != null) {
                    for (int i = 0; i < fragment.mStations.size(); i++) {
                        Broadcaster broadcaster = fragment.mStations.get(i);
                        if (broadcaster != null) {
                            // A uid absent from status reads as 0 through getIntValue, so that
                            // broadcaster becomes unfollowed.
                            broadcaster.is_follow = retObject.getIntValue(broadcaster.uid + "") == 1;
                        }
                    }
                    fragment.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
