/*
 * Applies like flags from a response to the sound items of a subject page. The response's data
 * array holds entries with trackId and isLike. Each entry is matched by id against every
 * SoundInfoNew in mSubjectItems, and each match gets its isFavorite set. Empty or unparsable
 * bodies and a non-zero ret change nothing.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.net.ApiCallback;

class SubjectFavoriteCallback extends ApiCallback {

    final SubjectFragment fragment;

    SubjectFavoriteCallback(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess(String responseData) {

        // Update like status
        if (!TextUtils.isEmpty(responseData)) {
            JSONObject json = null;
            try {
                json = JSON.parseObject(responseData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json != null && json.getIntValue("ret") == 0) {
                JSONArray array = json.getJSONArray("data");
                if (array != null && fragment.mSubjectItems != null) {
                    // The nested loops make entries × items comparisons, e.g. 20 entries over 20
                    // sounds is 400 checks. Non-sound items are skipped, and a bad entry is caught
                    // per item so the other flags are still applied.
                    for (int j = 0; j < array.size(); j++) {
                        for (int i = 0; i < fragment.mSubjectItems.size(); i++) {
                            Object obj = fragment.mSubjectItems.get(i);
                            if (obj != null && obj instanceof SoundInfoNew) {
                                SoundInfoNew soundInfo = (SoundInfoNew) obj;
                                try {
                                    JSONObject item = array.getJSONObject(j);
                                    if (item != null && soundInfo.id == item.getIntValue("trackId")) {
                                        soundInfo.isFavorite = item.getBooleanValue("isLike");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The adapter is refreshed once, after all flags are set, even when no id
                    // matched.
                    fragment.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
